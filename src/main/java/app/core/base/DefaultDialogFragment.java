/*
 * Declares an empty subclass of BaseModel that adds nothing.
 */
package app.core.base;

public class DefaultDialogFragment extends BaseModel {
}
