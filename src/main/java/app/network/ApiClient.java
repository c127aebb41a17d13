/*
 * Builds one shared Retrofit ApiService on an OkHttp client with 10-second timeouts. The client
 * has an in-memory cookie store that accepts every cookie, request logging and a session
 * interceptor. getInstance creates the client on its first call and returns the same one
 * afterwards.
 */
package app.network;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import app.network.api.ApiService;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public String sessionId;
    public final SessionInterceptor sessionInterceptor;
    public final ApiService api;
    public static ApiClient instance;

    public ApiClient() {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The interceptor keeps its own copy of the id, which is still null at this point. Later
        // requests carry a session cookie only once the interceptor's own field is set.
        sessionInterceptor = new SessionInterceptor(sessionId);

        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        final OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .addInterceptor(logging)
                .addInterceptor(sessionInterceptor)
                .build();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("raldadex.backend", "https://backend.example/_ah/api/service/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        api = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }


}
