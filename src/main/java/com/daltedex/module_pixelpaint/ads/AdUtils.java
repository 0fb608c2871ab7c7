/*
 * Loads the server's watch-video strategy, stores its numbers in the app preference store and then
 * posts an update event on RxBus.
 */
package com.daltedex.module_pixelpaint.ads;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.LazyLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.bean.ZhuitouCouponConfigUpdateEvent;
import com.daltedex.smartdialer.net.AppNet;
import com.daltedex.smartdialer.net.NativeHttpResponse;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AdUtils {
    public static final String STRATEGY_PATH = "/yellowpage_v3/matrix_general/watch_video_strategy";

    /**
     * Fetches the watch-video strategy off the main thread, keeps its coupon numbers, which
     * ZhuitouUtil reads, and posts ZhuitouCouponConfigUpdateEvent on the main thread.
     */
    public static void fetchWatchVideoStrategy() {
        // The auth token is read when the fetch starts and is sent as a query parameter.
        final String query = "?_token=" + AccountUtil.getAuthToken();
        // The request runs on the IO scheduler and saving runs on the main thread, so the event is
        // posted there. Any error is only logged through LazyLog.
        Observable.fromCallable(() -> AppNet.get(STRATEGY_PATH, query))
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AdUtils::saveWatchVideoStrategy, LazyLog::print);
    }

    private static void saveWatchVideoStrategy(NativeHttpResponse response) {
        BaseResponse<Map<String, Integer>> strategy = response == null ? null : new Gson().fromJson(response.body,
                new TypeToken<BaseResponse<Map<String, Integer>>>() {}.getType());
        // Nothing is stored or posted unless the body parses with resultCode 2000 and a result
        // map.
        if (strategy == null || strategy.resultCode != 2000 || strategy.result == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : strategy.result.entrySet()) {
            // Each entry is written under the server's own key name, so the names must match the
            // ones ZhuitouUtil reads. For example, a result of {"install_coupon_num": 5} makes
            // getInstallRewardCouponNum(false) return 5 instead of 3.
            PrefUtil.setKey(entry.getKey(), entry.getValue());
        }
        // Posted only after every key is written, so a subscriber that reads ZhuitouUtil sees the
        // new numbers.
        RxBus.getIns().post(new ZhuitouCouponConfigUpdateEvent());
    }
}
