/*
 * Derives preference key names by putting a fixed "KEY_" in front of a given name.
 */
package app.util;

public class KeyUtils {

    /**
     * Builds a preference key from a name: "ONE_TIME_VIP" gives "KEY_ONE_TIME_VIP". The result is
     * stored on disk as a key, so it must stay the same between versions.
     */
    public static String buildKey(String name) {
        // A null name gives "KEY_null" through string concatenation rather than an exception.
        return "KEY_" + name;
    }
}
