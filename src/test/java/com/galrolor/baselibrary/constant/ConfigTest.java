/*
 * Checks that BaseApplication's test context is its application context, and that Config caches
 * the patch version. In a fresh Robolectric application the fix version is expected to read 0 at
 * first and 3 after cachePatchVersion(3).
 */
package com.galrolor.baselibrary.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.galrolor.baselibrary.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void cachesPatchVersionInAppBase() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(application.getApplicationContext(), application.getTestContext());

        assertEquals(0, Config.getFixVersion());
        Config.cachePatchVersion(3);
        assertEquals(3, Config.getFixVersion());
    }
}
