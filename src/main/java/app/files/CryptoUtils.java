package app.files;

import android.text.TextUtils;

import n.p_2;

public class CryptoUtils {

    /**
     * Returns an empty string on empty input, when p_2.g gives null, or when the decoded text is
     * shorter than 8 characters.
     */
    public static String decryptText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        p_2 decrypted = p_2.g(text);
        if (decrypted != null) {
            try {
                String decryptedText = new String(decrypted.L0());
                // 解码后去掉末尾8个字符
                return decryptedText.substring(0, decryptedText.length() - 8);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
