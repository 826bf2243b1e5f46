/*
 * Declares two Retrofit GET calls on one JsonReceiver path, each sending id and msg; the api.url
 * system property overrides BASE_URL.
 */
package com.raldezo.security;

import com.app.helper.JsonResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {

    String BASE_URL = System.getProperty("api.url", "https://www.etranzact.net/MG136/");
    String DEMO_URL = "https://demo.etranzact.com/MobileGate/";

    /**
     * encoded = true sends msg unchanged, so it must already be URL-encoded.
     */
    @GET("JsonReceiver?msgtype=json")
    Call<JsonResponse> genericCall(@Query("id") String id, @Query(value = "msg", encoded = true) String msge);

    @GET("JsonReceiver?msgtype=json")
    Call<JsonResponse> miniSt(@Query("id") String id, @Query(value = "msg", encoded = true) String msge);
}
