/*
 * Application subclass whose onCreate only defers to CApplication; getTestContext exposes the
 * inherited appContext, and getFixVersion is an empty overridable hook.
 */
package com.galrolor.baselibrary.base;

import android.content.Context;

import obj.CApplication;

public class BaseApplication extends CApplication {

    private Class THIS = getClass();

    protected boolean enableHotFix = true;
    protected void getFixVersion(String mFixVersion) {

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public Context getTestContext() {
        return appContext;
    }

}
