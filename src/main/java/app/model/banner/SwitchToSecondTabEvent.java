package app.model.banner;

/**
 * Has no state; MainActivity shows its second tab when it hears one.
 */
public class SwitchToSecondTabEvent {
}
