/*
 * Mutable holder for one string, set at construction and changeable later through setText.
 */
package app.model.banner;

public class TextHolder {
    private String text;
    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
