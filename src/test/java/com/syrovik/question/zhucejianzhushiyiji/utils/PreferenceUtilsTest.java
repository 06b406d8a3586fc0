/*
 * Checks on Robolectric that getUserId returns the visitor id while the login flag is false, even
 * when a login id is stored, and the login id once the flag is true. It starts from an empty id,
 * and after logout with the login id cleared it falls back to the visitor id.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void userIdIsTheLoggedInIdOverTheVisitorId() {
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        assertEquals("", prefs.getUserId());
        prefs.setVisitorUserId("100");
        prefs.setLoginUserId("200");
        assertEquals("100", prefs.getUserId());

        prefs.setLogin(true);
        assertEquals("200", prefs.getUserId());

        prefs.setLogin(false);
        prefs.setLoginUserId("");
        assertEquals("100", prefs.getUserId());
    }
}
