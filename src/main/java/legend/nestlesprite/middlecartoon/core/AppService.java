/*
 * A static registry that GenApplication fills once through init, and every getter returns null
 * until then. init builds the preferences first because the backend address is read from them,
 * then passes that address to HttpFactory.
 */
package legend.nestlesprite.middlecartoon.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.http.HttpApi;
import legend.nestlesprite.middlecartoon.model.http.HttpFactory;

/**
 * Hands out the app-wide services that GenApplication creates.
 */
public class AppService {

    private static HttpApi sHttpApi;
    private static PreferencesHelper sPreferencesHelper;
    private static DbHelper sDbHelper;
    private static Gson sGson;

    /**
     * Package-private, so only code in this package can start it; a second call replaces every
     * service.
     */
    static void init(Context context) {
        sPreferencesHelper = new PreferencesHelper(context);
        sDbHelper = new DbHelper(context);
        sGson = new Gson();
        // The backend's address is a setting: the preference "api_url" when set, else the resource.
        String url = sPreferencesHelper.getStringConfig("api_url");
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.api_url);
        }
        // The API is built once with this address, so a new api_url preference takes effect only
        // when init runs again.
        sHttpApi = HttpFactory.createApi(url);
    }

    public static HttpApi getHttpApi() {
        return sHttpApi;
    }

    public static PreferencesHelper getPreferencesHelper() {
        return sPreferencesHelper;
    }

    public static DbHelper getDbHelper() {
        return sDbHelper;
    }

    public static Gson getGson() {
        return sGson;
    }

    /**
     * Not stored here: each call asks EventBus for its default instance.
     */
    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
