/*
 * Wraps one public boolean that callers may read or change directly.
 */
package app.model.banner;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
