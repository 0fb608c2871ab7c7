// Stand-in for the sign-in service, which can't be had here. Its login and logout calls drive
// the registered listener in the order a real sign-in does: verify, token, success; logout.
package com.daltedex.dialer.base.account;

import java.util.UUID;

public class AccountUtil {
    private static IAccountListener sListener;
    private static String sToken = "";
    private static String sLoginPhone;
    private static boolean sWeixinLogin;

    public static void registerListener(IAccountListener listener) {
        sListener = listener;
    }

    public static String getAuthToken() {
        return sToken;
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static boolean isWeixinLogin() {
        return sWeixinLogin;
    }

    public static String getLoginPhone() {
        return sLoginPhone;
    }

    /**
     * A phone login when weixinExt is null, else a WeChat login carrying that JSON.
     */
    public static void login(String phone, String weixinExt, String loginFrom) {
        sLoginPhone = phone;
        sWeixinLogin = weixinExt != null;
        sToken = UUID.randomUUID().toString();
        sListener.onLoginVerifySuccess(new LoginResponse(weixinExt));
        sListener.onTokenUpdate(sToken);
        sListener.onLoginSuccess(loginFrom);
    }

    public static void exitLogin(String loginFrom, int resultCode) {
        sListener.onLoginExitByUser(loginFrom, resultCode);
    }

    /**
     * Fails when no one is logged in.
     */
    public static void logout(boolean kickoff) {
        if (sToken.isEmpty()) {
            sListener.onLogoutFailed(kickoff);
            return;
        }
        sToken = "";
        sLoginPhone = null;
        sWeixinLogin = false;
        sListener.onLogoutSuccess(kickoff);
    }
}
