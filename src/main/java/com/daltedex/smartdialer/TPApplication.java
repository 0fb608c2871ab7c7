/*
 * Sets up the process by giving BaseUtil this application as its context and registering an
 * AccountListener with AccountUtil. getAppContext reads that context back from BaseUtil, so its
 * callers depend on onCreate having run first.
 */
package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.login.AccountListener;

public class TPApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BaseUtil.setAppContext(this);
        AccountUtil.registerListener(new AccountListener());
    }

    public static Context getAppContext() {
        return BaseUtil.getAppContext();
    }
}
