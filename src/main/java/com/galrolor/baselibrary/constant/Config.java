/*
 * Stores a single int under key "v" in the private SharedPreferences file named
 * Constant.PACKAGE_NAME; both methods need BaseApplication.appContext set before use.
 */
package com.galrolor.baselibrary.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrolor.baselibrary.base.BaseApplication;

public class Config {

    public static int getFixVersion() {
        SharedPreferences preferences = BaseApplication.appContext.getSharedPreferences(Constant.PACKAGE_NAME,
                Context.MODE_PRIVATE);
        // Yields 0 until cachePatchVersion has stored a value.
        return preferences.getInt("v", 0);
    }

    public static void cachePatchVersion(int fixVersion) {
        SharedPreferences preferences = BaseApplication.appContext.getSharedPreferences(Constant.PACKAGE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites any earlier value; the commit below writes synchronously, so it is stored
        // when the method returns.
        editor.putInt("v", fixVersion);
        // 提交更新
        editor.commit();
    }

}
