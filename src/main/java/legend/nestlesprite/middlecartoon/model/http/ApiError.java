/*
 * An immutable pair of code and message read from an error answer; it has no setters.
 */
package legend.nestlesprite.middlecartoon.model.http;

/**
 * The body of an error answer: {"code": int, "msg": string}.
 */
public class ApiError {
    private int code;
    private String msg;

    public ApiError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
