/*
 * Builds the Retrofit HttpApi for a base URL, converting bodies with Gson and returning RxJava
 * observables. Each call builds a new OkHttpClient, but all of them share the one sHttpClient
 * interceptor, so whatever it holds applies to every API created.
 */
package legend.nestlesprite.middlecartoon.model.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API; every request goes through sHttpClient, which carries the token.
 */
public class HttpFactory {

    /**
     * Public and mutable: createApi reads it when building a client, so replacing it affects only
     * APIs created afterwards.
     */
    public static HttpClient sHttpClient = new HttpClient();

    public static HttpApi createApi(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(sHttpClient).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpApi.class);
    }
}
