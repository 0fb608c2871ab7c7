/*
 * Retrofit interface for game center GET calls; each method returns an Rx Observable of
 * BaseResponse that makes the request when subscribed, with the token sent as the _token query
 * parameter.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeRecord;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface GameCenterService {
    @GET("yellowpage_v3/matrix_general/crazy_vegas/user_profile")
    Observable<BaseResponse<UserProfile>> getUserProfile(@Query("_token") String token, @Query("api_verison") String apiVersion);

    @GET("yellowpage_v3/matrix_general/lucky_prize/record")
    Observable<BaseResponse<LuckyPrizeRecord>> getLuckyPrizeRecord(@Query("_token") String token);
}
