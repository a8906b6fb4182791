/*
 * Runs at process start: it records itself, builds the services in AppService, and then loads the
 * saved token into the shared HTTP client so that later requests carry it.
 */
package legend.nestlesprite.middlecartoon.core;

import android.app.Application;

import legend.nestlesprite.middlecartoon.model.http.HttpFactory;

/**
 * Creates the app-wide services on start and hands the saved login token back to the HTTP client.
 */
public class GenApplication extends Application {

    /**
     * The signed-in user's id; 0 means signed out.
     */
    public static int sUid;
    public static boolean sVip;

    private static GenApplication sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // This must come before the next line, which reads preferences that init creates. When no
        // token was saved, the value read is null and HttpClient adds no header.
        AppService.init(this);
        // LoginPresenter saves the token under this key, trailing space included.
        HttpFactory.sHttpClient.setToken(AppService.getPreferencesHelper().getStringConfig("cartoon "));
    }

    public static GenApplication getApplication() {
        return sApplication;
    }
}
