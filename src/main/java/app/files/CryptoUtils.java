package app.files;

import android.text.TextUtils;

import okio.ByteString;

public class CryptoUtils {

    /**
     * Returns an empty string on empty input, when ByteString.decodeBase64 gives null, or when the decoded text is
     * shorter than 8 characters.
     */
    public static String decryptText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        ByteString decrypted = ByteString.decodeBase64(text);
        if (decrypted != null) {
            try {
                String decryptedText = new String(decrypted.toByteArray());
                // 解码后去掉末尾8个字符
                return decryptedText.substring(0, decryptedText.length() - 8);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
