/*
 * Checks NFBundle.putTyped, which uses a key's suffix (_int, _long, _double or _bool) to pick the
 * Bundle type and stores the value under the key without that suffix; a key with none of these
 * suffixes is stored as a string.
 */
package com.nf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.testing.AppTestBase;

/** Game event parameters typed by their key's suffix. */
@RunWith(RobolectricTestRunner.class)
public class NFBundleTest extends AppTestBase {

    @Test
    public void theSuffixPicksTheTypeAndIsDropped() {
        NFBundle params = NFBundle.obtain();
        params.putTyped("level_int", "12");
        // 9000000000 is above the int maximum of 2147483647, so it parses only under the _long
        // suffix.
        params.putTyped("score_long", "9000000000");
        params.putTyped("coins_double", "2.5");
        params.putTyped("vip_bool", "true");
        params.putTyped("mode", "hard");
        Bundle bundle = params.bundle;
        assertEquals(12, bundle.getInt("level"));
        assertEquals(9000000000L, bundle.getLong("score"));
        assertEquals(2.5, bundle.getDouble("coins"), 0.0);
        assertTrue(bundle.getBoolean("vip"));
        assertEquals("hard", bundle.getString("mode"));
        assertEquals(5, bundle.size());
    }

    @Test
    public void aBadNumberIsRefused() {
        NFBundle params = NFBundle.obtain();
        try {
            params.putTyped("level_int", "twelve");
            fail("stored a bad number");
        } catch (NumberFormatException expected) {
            // The parse fails before anything is stored, so the bundle must stay empty.
            assertTrue(params.bundle.isEmpty());
        }
    }
}
