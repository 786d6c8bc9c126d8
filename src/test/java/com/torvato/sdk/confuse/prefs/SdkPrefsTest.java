/*
 * Robolectric test that writes a user name, a string, a boolean and an int through GameData and a
 * float switch through the core SdkPrefs. It then reads them back through both the same-package
 * SdkPrefs and com.torvato.sdk.s.core.prefs.SdkPrefs. A change to a key or storage in GameData or
 * either SdkPrefs therefore shows up here as a failed assertion.
 */
package com.torvato.sdk.confuse.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.torvato.sdk.framework.model.pref.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkPrefsTest {

    @Test
    public void gameDataWritesAreReadByBothSdkPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        GameData.setUserName(context, "player1");
        // The stored value is JSON text, but it is stored and compared only as a plain string.
        GameData.setStringData(context, "data_exitgame", "{\"gift\":1}");
        GameData.setBooleanData(context, "sdk_self_login", true);
        // The int must come back as the int 200 from both classes, not as text.
        GameData.setIntData(context, "sdk_user_noAdultPayMax", 200);
        // This is the only value written through the core class, and below it is read back only
        // through the same-package SdkPrefs, which checks the opposite direction.
        com.torvato.sdk.s.core.prefs.SdkPrefs.setFloatSwitch(context, "1");

        assertEquals("player1", com.torvato.sdk.s.core.prefs.SdkPrefs.getUserName(context));
        // The same "data_exitgame" value is reached under two getter names, getExitGame here and
        // getExitGameData on the core class.
        assertEquals("{\"gift\":1}", SdkPrefs.getExitGame(context));
        assertEquals("{\"gift\":1}", com.torvato.sdk.s.core.prefs.SdkPrefs.getExitGameData(context));
        assertTrue(SdkPrefs.isSelfLogin(context));
        assertTrue(com.torvato.sdk.s.core.prefs.SdkPrefs.isSelfLogin(context));
        assertEquals(200, SdkPrefs.getNoAdultPayMax(context));
        assertEquals(200, com.torvato.sdk.s.core.prefs.SdkPrefs.getNoAdultPayMax(context));
        assertEquals("1", SdkPrefs.getFloatSwitch(context));
    }
}
