/*
 * Handles account lifecycle callbacks: login, token refresh, login verification, user-cancelled
 * login and logout. A successful login starts a cache setup at most once, refreshes experiments,
 * posts a UserLogined event on RxBus and fetches the user profile. Each token update stores the
 * new token, refreshes experiments now and again after 15 seconds, and passes the token to the
 * activation, upgrade, ad and push clients. Logout resets the withdraw preferences, clears the
 * per-user stores and finally kills every other process of the app.
 */
package com.daltedex.smartdialer.login;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.FileUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.account.LoginResponse;
import com.daltedex.dialer.base.baseutil.LazyLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.wechat.WeiXinInfo;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.module_pixelpaint.ads.AdUtils;
import com.daltedex.module_pixelpaint.common.CacheTuUtilNew;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.util.ServerTimeHelper;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.backpageretain.BackPageRetainManager;
import com.daltedex.smartdialer.chatreward.ChatPrefsManager;
import com.daltedex.smartdialer.chatreward.SendRulesManager;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.home.recommend.RecentPlay;
import com.daltedex.smartdialer.init.InitApp;
import com.daltedex.smartdialer.listener.UserUtils;
import com.daltedex.smartdialer.net.AppNet;
import com.daltedex.smartdialer.net.NativeHttpResponse;
import com.daltedex.smartdialer.pref.UserPref;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.daltedex.smartdialer.walk.helper.WalkDataManager;
import com.game.baseutil.withdraw.b.b;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AccountListener extends IAccountListener {
    public static final String TAG = "LOGIN";

    public static final String KEY_ENCRYPT_UID = "KEY_ENCRYPT_UID";

    @Override
    public void onLoginSuccess(String loginFrom) {
        TLog.i(TAG, "loginFrom: %s", loginFrom);
        StatRecorder.record("path_usage_sequence", "usage_id", "029");

        // The flag is set before initCacheTu runs, so the cache setup happens at most once while
        // the pref stays true. Nothing in this class resets it, even on logout.
        if (!PrefUtil.getKeyBoolean("KEY_HAS_LOGIN_CACHE_TU", false)) {
            PrefUtil.setKey("KEY_HAS_LOGIN_CACHE_TU", true);
            CacheTuUtilNew.initCacheTu();
        }

        TLog.i(TAG, "login success, begin cancel old clientid map and build new map");
        Controller.getInst().forceUpdateExperimentResult();
        // Subscribers on RxBus receive the login source through the UserLogined event before the
        // profile request below is sent.
        RxBus.getIns().post(new UserLogined(loginFrom));
        requestAccountMsg();
    }

    /**
     * Fetches the profile asynchronously: the request is subscribed on the executor from
     * BackgroundExecutor.postui() and the result is delivered on the main thread. Errors and
     * completion are ignored.
     */
    private void requestAccountMsg() {
        NetHandler.createService(GameCenterService.class)
                .getUserProfile(AccountUtil.getAuthToken(), "v8")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<UserProfile>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse<UserProfile> userInfoListResponse) {
                        // The profile is recorded only when resultCode is 2000 and a result is
                        // present. Any other response is dropped without a log.
                        if (userInfoListResponse != null && userInfoListResponse.resultCode == 2000 && userInfoListResponse.result != null) {
                            userInfoListResponse.result.recordUserProfile();
                        }
                    }
                });
    }

    private void clearUserMsg() {
        BackPageRetainManager.INSTANCE.clearUserInfo();
        PrefUtil.deleteKey("need_show_unlock_bean_guide");
    }

    @Override
    public void onTokenUpdate(String token) {
        TLog.i(TAG, "onTokenUpdate");
        final String originToken = bbase.getToken();
        // The token is stored only when it is non-empty and differs from the one bbase holds. The
        // steps below still run for an empty or unchanged token.
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, originToken)) {
            Log.i(TAG, "login or logout suc, update token to bbase");
            bbase.setToken(token);
            AccountUtil.setToken(token);
        }
        // refresh experiment results again after a delay
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Controller.getInst().forceUpdateExperimentResult();
            }
        }, 15000L, BackgroundExecutor.ThreadType.IO);

        PluginUtil.prepare();
        // Experiment results are refreshed twice: right away here, and again 15 seconds later by
        // the IO task scheduled above.
        Controller.getInst().forceUpdateExperimentResult();
        addUsage();

        // A missing "activate_type" key defaults to "new", so the activation is reported as NEW
        // unless something stored a different value.
        boolean isNew = TextUtils.equals(PrefUtil.getKeyString("activate_type", "new"), "new");
        EzalterClient.getInstance().triggerTokenUpdate(token, EzalterClient.ActivateRegion.CN,
                isNew ? EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE);
        StatRecorder.recordEvent("AccountListener", "onTokenUpdate");
        EzUpgradeClient.INSTANCE.setToken(token);
        AdUtils.fetchWatchVideoStrategy();

        InitApp.init();
        LamechPush.onActivateSuccess();
    }

    @Override
    public void onLoginVerifySuccess(LoginResponse loginResponse) {
        TLog.i(TAG, "onLoginVerifySuccess");

        // WeChat logins store the open id from the response's WeChat extension. Other logins save
        // the login phone through UserUtils.saveAccountMD.
        if (AccountUtil.isWeixinLogin()) {
            String weixinInfoStr = loginResponse.getWeixinExt();
            Log.i(TAG, String.format("onLoginVerifySuccess weixin info: %s", weixinInfoStr));
            recordWeixinOpenId(weixinInfoStr);
        } else {
            UserUtils.saveAccountMD(AccountUtil.getLoginPhone());
        }

        // The profile fetch runs on the calling thread, after the account identifier has been
        // saved.
        loginAfterAdd0_3Yuan();
    }

    @Override
    public void onLoginExitByUser(String loginFrom, int resultCode) {
        TLog.i(TAG, "loginFrom: %s, resultCode: %s", loginFrom, resultCode);
        StatRecorder.record("path_usage_sequence", "usage_id", "028");
    }

    @Override
    public void onLogoutSuccess(boolean kickoff) {
        TLog.e(TAG, "isKickOff: %s", kickoff);
        // Clearing the WeChat open id and nickname here undoes what recordWeixinOpenId stored at
        // login.
        PrefUtil.setKey("key_withdraw_weixin_openid", "");
        PrefUtil.setKey("key_withdraw_weixin_nickname_display_name", "");
        PrefUtil.setKey("show_coins_level", 0);
        PrefUtil.setKey("key_withdraw_has_show_reward_coupon_dialog_v6669", false);
        PrefUtil.setKey("key_withdraw_nsrcd_cash_amount", 0);
        PrefUtil.setKey("key_withdraw_nsrcd_coupon_number", 0);

        FileUtils.deleteDir(new File(ResManager.getSlicesDir()));
        UserPref.destroy();
        RecentPlay.INSTANCE.destroy();
        clearUserMsg();
        ChatPrefsManager.clearData();
        SendRulesManager.clearData();
        b.e();
        WalkDataManager.clearData();
        // Runs last, after the preferences, slice files and per-user stores have been cleared.
        killAppProcessExceptMain();
    }

    @Override
    public void onLogoutFailed(boolean kickoff) {
        TLog.i(TAG, "isKickOff: %s", kickoff);
    }

    /**
     * Records the app's targetSdkVersion as a string together with a fixed "key_ots_control" value
     * of "1" under MATRIX_PATH. It then asks StatRecorder to send right away instead of waiting.
     */
    private static void addUsage() {
        Map<String, Object> map = new HashMap<>();
        map.put("key_target_api", String.valueOf(TPApplication.getAppContext().getApplicationInfo().targetSdkVersion));
        map.put("key_ots_control", "1");
        StatRecorder.record(StatConst.MATRIX_PATH, map);
        StatRecorder.realTimeSend();
    }

    /**
     * Parses the JSON with Gson and stores the open id and nickname only when WeiXinInfo.isValid
     * accepts it. A parse exception prints the stack trace and returns before anything is stored.
     */
    private static void recordWeixinOpenId(String weixinInfoStr) {
        WeiXinInfo weXinInfo;
        try {
            weXinInfo = new Gson().fromJson(weixinInfoStr, WeiXinInfo.class);
            if (!WeiXinInfo.isValid(weXinInfo)) {
                Log.i("withdraw", "weixin info invalid");
                return;
            }

            Log.i("withdraw", "weixin info is valid");
            PrefUtil.setKey("key_withdraw_weixin_openid", weXinInfo.openid);
            PrefUtil.setKey("key_withdraw_weixin_nickname_display_name", weXinInfo.nickname);
            UserUtils.saveAccountMD(weXinInfo.openid);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // This block is reached only after a successful parse, so weXinInfo is always assigned
        // here. Any exception from logging is swallowed.
        try {
            Log.i("withdraw", String.format("weixin nick name: %s, %s", weXinInfo.nickname, weXinInfo.openid));
        } catch (Exception ignored) {

        }
    }

    private static void loginAfterAdd0_3Yuan() {
        // %1$s and %2$s put the auth token and "v8" into the query by position.
        final NativeHttpResponse response = AppNet.get("/yellowpage_v3/matrix_general/crazy_vegas/user_profile",
                String.format("?_token=%1$s&api_verison=%2$s", AccountUtil.getAuthToken(), "v8"));
        if (response != null) {
            try {
                // The TypeToken keeps the generic argument UserProfile, which a plain class
                // literal would lose when Gson deserializes.
                com.game.idiomhero.net.b<UserProfile> userProfileResponse = new Gson()
                        .fromJson(response.body, new TypeToken<com.game.idiomhero.net.b<UserProfile>>() {}.getType());

                // Server time, activation time and the profile are applied only when f is 2000 and
                // d is non-null. Parse errors go to LazyLog.
                if (userProfileResponse != null && userProfileResponse.f == 2000 && userProfileResponse.d != null) {
                    ServerTimeHelper.setServerTime(ValueOf.toLong(userProfileResponse.b));
                    ServerTimeHelper.setActivateTime(userProfileResponse.d.activateTime);
                    userProfileResponse.d.recordUserProfile();
                }
            } catch (Exception e) {
                LazyLog.print(e);
            }
        }
    }

    public void killAppProcessExceptMain() {
        ActivityManager activityManager = (ActivityManager)TPApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // Every process in the list whose pid differs from this process's pid is killed, so the
        // process running this code survives.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(info.pid);
            }
        }
    }
}
