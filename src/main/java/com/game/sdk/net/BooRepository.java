package com.game.sdk.net;

import android.text.TextUtils;

import com.game.sdk.dialog.Constants;
import com.game.sdk.utils.GsonUtil;
import com.game.sdk.utils.PreferenceManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit base of the API services. The base URL is System.getProperty("game_sdk_base",
 * getBaseUrl()), so a setting can point every service at a stand-in server.
 */
public abstract class BooRepository {
    private static final long TIMEOUT_SECONDS = 20;
    private static OkHttpClient sClient;

    /** Server root, ending with "/". */
    protected abstract String getBaseUrl();

    /**
     * A Retrofit on the base URL: String replies through the scalars converter, beans through
     * Gson, calls as RxJava2 Observables.
     */
    protected Retrofit baseRetrofit() {
        // The system property is read on every baseRetrofit call and overrides the base URL of
        // every subclass.
        String baseUrl = System.getProperty("game_sdk_base", getBaseUrl());
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonUtil.get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * One client for all services, built lazily under the class lock, so the timeouts and the
     * interceptor apply everywhere.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            // 20 s each for connect, read and write.
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new SdkInterceptor())
                    .build();
        }
        return sClient;
    }

    /**
     * Adds the "token" header of the logged-in user, and the captcha result (randstr, ticket)
     * while both are set, so a request refused with -5 can be sent again.
     */
    private static class SdkInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            // Read on every request, so a token set or cleared after login takes effect without
            // rebuilding the client.
            String token = PreferenceManager.getInstance().getAccessToken();
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }

            String randstr = Constants.captcharandstr;
            String ticket = Constants.captchaticket;
            // Both values are needed; if either is empty the URL goes out unchanged.
            if (!TextUtils.isEmpty(randstr) && !TextUtils.isEmpty(ticket)) {
                // Added to the query string whatever the method, POST included; the existing
                // parameters are kept.
                HttpUrl url = request.url().newBuilder()
                        .addQueryParameter("randstr", randstr)
                        .addQueryParameter("ticket", ticket)
                        .build();
                builder.url(url);
            }
            return chain.proceed(builder.build());
        }
    }
}
