/*
 * Has no state or behaviour; only instances of this type matter.
 */
package app.model.banner;

public class EmptyHolderJ {
}
