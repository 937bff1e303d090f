/*
 * isValidPhone rejects null or empty input first, then requires the whole string to match; no
 * spaces are trimmed and no country code is removed, so "+8613812345678" fails.
 */
package app.shared.core.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * Mainland China mobile numbers: 11 digits starting with 13 to 19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * "13812345678" gives true; "12812345678", "1381234567" and null give false.
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }
}
