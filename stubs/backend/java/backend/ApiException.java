package backend;

/**
 * Thrown by a route to answer with a code other than 1 (success). The server turns it into
 * {"code": code, "msg": msg, "data": data} (data left out when null).
 */
public class ApiException extends Exception {
    /** Generic failure; the app toasts msg. */
    public static final int FAIL = 0;
    /** Token missing or no longer valid; the app's response handling maps it to UI event 1003. */
    public static final int TOKEN_INVALID = -110;
    /** Pay password not set (help_order_submit, withdraw_submit, pay): the app opens SetPayPwdActivity. */
    public static final int NO_PAY_PASSWORD = -112;
    /** Third-party account not bound yet (auth_login): the app opens AuthorBindingActivity. */
    public static final int UNBOUND = 201;

    public final int code;
    public final Object data;

    public ApiException(int code, String msg) {
        this(code, msg, null);
    }

    public ApiException(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    /** A plain failure (code 0) with the given text. */
    public static ApiException fail(String msg) {
        return new ApiException(FAIL, msg);
    }
}
