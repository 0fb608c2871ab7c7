/*
 * Holds openid and nickname; isValid accepts only a non-null info whose openid is non-empty.
 */
package com.daltedex.dialer.wechat;

import android.text.TextUtils;

public class WeiXinInfo {
    public String openid;
    public String nickname;

    public static boolean isValid(WeiXinInfo info) {
        return info != null && !TextUtils.isEmpty(info.openid);
    }
}
