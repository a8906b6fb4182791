/*
 * An OkHttp interceptor that stamps each outgoing request with the current token, which setToken
 * may change from any thread.
 */
package legend.nestlesprite.middlecartoon.model.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the login token to every request as the Authorization header once it is set.
 */
public class HttpClient implements Interceptor {

    private volatile String mToken;

    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The token is read once into a local, so the check and the header use the same value even
        // if setToken runs in between.
        String token = mToken;
        if (!TextUtils.isEmpty(token)) {
            // header replaces any Authorization value already set; a null or empty token leaves
            // the request unchanged.
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
