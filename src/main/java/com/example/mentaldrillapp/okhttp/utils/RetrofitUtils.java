/*
 * Builds a Retrofit whose OkHttp interceptor adds the stored jwt to each request and turns every
 * non-2xx reply into a ResultException carrying the server's msg. Gson parses the replies, and
 * calls can be returned as RxJava observables. Each getRetrofit call builds a new client, so a jwt
 * saved later is still picked up, since the interceptor reads it on every request.
 */
package com.example.mentaldrillapp.okhttp.utils;

import com.example.mentaldrillapp.okhttp.base.ResultException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit that NetWorks uses. The server comes from the system property
 * mentaldrill.server; the user's jwt goes in a "jwt" header when there is one.
 */
public class RetrofitUtils {
    /**
     * Read once when the class loads; without the property it points to port 8080 on this device.
     */
    public static final String SERVER = System.getProperty("mentaldrill.server", "http://127.0.0.1:8080/");

    protected static Retrofit getRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    String jwt = SharedPrefUtil.getjwt();
                    // SharedPrefUtil returns an empty string when no jwt is stored, and then no
                    // header is sent.
                    if (jwt != null && !jwt.isEmpty()) {
                        request.header("jwt", jwt);
                    }
                    Response response = chain.proceed(request.build());
                    if (!response.isSuccessful()) {
                        // Throwing an IOException subclass from the interceptor fails the call, so
                        // an Rx subscriber receives it in onError.
                        throw new ResultException(response.code(), serverMsg(response));
                    }
                    return response;
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(SERVER)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static String serverMsg(Response response) throws IOException {
        // A body can be read only once, so it is read fully here and the response is closed.
        String body = response.body() == null ? "" : response.body().string();
        response.close();
        try {
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            if (json.has("msg")) {
                return json.get("msg").getAsString();
            }
        } catch (RuntimeException ignored) {
        }
        // The fallback for an empty body, a body that is not JSON, a JSON value that is not an
        // object, or an object with no msg. A 502 that returns an HTML page, for example, gives
        // "HTTP 502".
        return "HTTP " + response.code();
    }
}
