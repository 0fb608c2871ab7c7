/*
 * Server profile model that Gson fills from activate_time; recordUserProfile writes the whole
 * object as JSON under the profile key of the user store, asynchronously through apply.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.UserPref;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("activate_time")
    public long activateTime;

    public void recordUserProfile() {
        PrefUtil.getPrefs(UserPref.PREFS).edit().putString(UserPref.KEY_USER_PROFILE, new Gson().toJson(this)).apply();
    }
}
