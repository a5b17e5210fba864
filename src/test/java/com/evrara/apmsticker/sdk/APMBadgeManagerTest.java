/*
 * Checks the badge theme's reading rules: defaults come first, and a JSON object given by the host
 * overrides only the keys it names. Each key is then read as a colour, number, flag, string or
 * typeface. Values stored with set(key, typeface) replace the default font.
 */
package com.evrara.apmsticker.sdk;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The badge theme: a host's JSON over the defaults, read as the badge and the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class APMBadgeManagerTest {

    @Test
    public void hostKeysOverrideDefaultsAndReadAsColoursNumbersFlagsAndFonts() {
        APMBadgeManager theme = new APMBadgeManager(RuntimeEnvironment.getApplication());
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The default text size is 16 dp, read back in pixels at the screen's density.
        assertEquals((int) (16 * density), theme.getInt("BADGE_BIG_TEXT_SIZE_HIGH"));
        assertTrue(theme.getBool("BADGE_AUTO"));

        theme.set("{\"BADGE_AUTO\":false,\"BADGE_BIG_BORDER_COLOR\":\"#1f3e41\",\"BADGE_INIT_BACKGROUND_COLOR\":\"#80FF0000\","
                + "\"BADGE_ALPHA\":1,\"BADGE_BALANCE_HEIGHT\":38.5,\"BADGE_BIG_LOGO\":\"0\",\"BADGE_INIT_PICTO\":\"\ue618\"}");
        assertFalse(theme.getBool("BADGE_AUTO"));
        // A six-digit colour reads as opaque: 0xFF is added as its alpha.
        assertEquals(0xFF1F3E41, theme.getInt("BADGE_BIG_BORDER_COLOR"));
        // An eight-digit colour keeps its own alpha, here 0x80.
        assertEquals(0x80FF0000, theme.getInt("BADGE_INIT_BACKGROUND_COLOR"));
        assertEquals(1.0, theme.getDouble("BADGE_ALPHA"), 0);
        // 38.5 read as an int drops the fraction, giving 38.
        assertEquals(38, theme.getInt("BADGE_BALANCE_HEIGHT"));
        // A numeric string reads as a number as well.
        assertEquals(0, theme.getInt("BADGE_BIG_LOGO"));
        assertEquals("\ue618", theme.get("BADGE_INIT_PICTO"));
        // A key the JSON leaves out keeps its default, which reads false here.
        assertFalse(theme.getBool("FEATURE_UNSUBSCRIBE"));

        assertSame(Typeface.DEFAULT, theme.getTypeface("BADGE_BIG_FONT"));
        // The typeface setter overrides the default font for that key.
        theme.set("BADGE_BIG_FONT", Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, theme.getTypeface("BADGE_BIG_FONT"));
    }
}
