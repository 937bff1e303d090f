package app.shared.net.account;

/**
 * Account operations of the settings page. SettingActivity only declares a field of this type and
 * calls nothing on it.
 */
public class AccountHelper {
}
