// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

/**
 * Thrown by an endpoint to answer with the app's error envelope {"code":code,"msg":message}
 * instead of data. code 0 is a plain failure; 402 makes the app treat its token as expired.
 */
public class ApiException extends RuntimeException {

    public static final int FAILURE = 0;
    public static final int TOKEN_EXPIRED = 402;

    private final int code;

    public ApiException(String message) {
        this(FAILURE, message);
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
