/*
 * Builds Retrofit services for the game server that parse bodies with Gson and let service methods
 * return RxJava Observables.
 */
package com.daltedex.dialer.base.baseutil.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetHandler {
    /**
     * The game server's base URL, the one setting that NetHandler and AppNet read. Tests and
     * local runs point it at the game-server stand-in.
     */
    public static String sBaseUrl = System.getProperty("game.server.url", "http://localhost:8086");

    /**
     * Builds a fresh Retrofit on each call and reads sBaseUrl at that moment, so a changed URL
     * affects only services created afterwards. The trailing slash is appended because Retrofit
     * rejects a base URL whose path does not end in one.
     */
    public static <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(sBaseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
