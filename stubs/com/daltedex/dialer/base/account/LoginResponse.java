// Stand-in for the sign-in service, which can't be had here: its answer to a verified login.
package com.daltedex.dialer.base.account;

public class LoginResponse {
    private final String mWeixinExt;

    public LoginResponse(String weixinExt) {
        mWeixinExt = weixinExt;
    }

    public String getWeixinExt() {
        return mWeixinExt;
    }
}
