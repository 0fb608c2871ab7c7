// Stand-in for the sign-in service, which can't be had here: what it tells the app.
package com.daltedex.dialer.base.account;

public abstract class IAccountListener {
    public abstract void onLoginSuccess(String loginFrom);

    public abstract void onTokenUpdate(String token);

    public abstract void onLoginVerifySuccess(LoginResponse loginResponse);

    public abstract void onLoginExitByUser(String loginFrom, int resultCode);

    public abstract void onLogoutSuccess(boolean kickoff);

    public abstract void onLogoutFailed(boolean kickoff);
}
