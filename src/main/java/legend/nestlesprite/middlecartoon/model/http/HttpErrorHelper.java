/*
 * Turns any request failure into an ApiError for display. For an HTTP error status it parses the
 * response's error body with the app's Gson and keeps the result only when it carries a msg. Every
 * other case, including a missing, unreadable or msg-less body, gives code -1 with a fixed
 * network-error text.
 */
package legend.nestlesprite.middlecartoon.model.http;

import legend.nestlesprite.middlecartoon.core.AppService;

import retrofit2.HttpException;

/**
 * Reads the {"code", "msg"} body of a failed request; any other failure is code -1.
 */
public class HttpErrorHelper {

    public static ApiError parseMessage(Throwable throwable) {
        if (throwable instanceof HttpException) {
            try {
                ApiError error = AppService.getGson().fromJson(
                        ((HttpException) throwable).response().errorBody().string(), ApiError.class);
                if (error != null && error.getMsg() != null) {
                    return error;
                }
            } catch (Exception ignored) {
                // Not the server's error body: reported as a network error below.
            }
        }
        return new ApiError(-1, "网络异常，请稍后重试");
    }
}
