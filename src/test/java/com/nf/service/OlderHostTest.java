package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.nf.ad.AdBase;
import com.nf.adapter.AdapterManager;
import com.nf.base.ActivityBase;
import com.nf.common.lib.R;
import com.nf.firebase.FirebaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.testing.AppTestBase;
import app.testing.Recorder;

/** J14: the older host, ActivityBase, with its ActivityService. */
@RunWith(RobolectricTestRunner.class)
public class OlderHostTest extends AppTestBase {
    private ActivityController<ActivityBase> host;
    private ActivityService service;
    private Ads ads;

    /** An ad library that is always ready and records what it is asked. */
    static final class Ads extends AdBase {
        final List<String> calls = new ArrayList<>();

        @Override
        public void showAd(int type, String placeId) {
            calls.add("show " + type + " " + placeId);
        }

        @Override
        public boolean checkAD(int type, String placeId) {
            return true;
        }
    }

    @Before
    public void start() {
        host = Robolectric.buildActivity(ActivityBase.class).setup();
        service = ActivityService.getInstance();
        service.renderView();
        ads = new Ads();
    }

    private View splash() {
        return host.get().findViewById(R.id.imageView);
    }

    @Test
    public void theServiceLoadsItsLibrariesAndShowsAndClosesTheSplash() {
        idle(3000);
        assertNotNull(AdapterManager.GetBase("GooglePlayCoreManager"));
        assertEquals(View.GONE, splash().getVisibility());
        service.showSplash();
        idle(0);
        assertEquals(View.VISIBLE, splash().getVisibility());
        service.closeSplash();
        idle(0);
        assertEquals(View.GONE, splash().getVisibility());
    }

    @Test
    public void theSplashStaysLongerWhenAnAdIsReady() {
        service.showSplash(2);
        idle(900);
        assertEquals(View.VISIBLE, splash().getVisibility());
        idle(200);
        assertEquals(View.GONE, splash().getVisibility());

        AdapterManager.AddAdapters("AdLib", ads);
        service.lock_screen_time_end = 1;
        service.showSplash(2);
        idle(2400);
        assertEquals(View.VISIBLE, splash().getVisibility());
        idle(200);
        assertEquals(View.GONE, splash().getVisibility());
    }

    @Test
    public void onAPlayChannelTheReturnShowsTheSplashAd() {
        AdapterManager.AddAdapters("AdLib", ads);
        host.pause().stop().start().resume();
        assertEquals(List.of("show 7 Splash_Open"), ads.calls);
    }

    @Test
    public void onAnotherChannelTheReturnShowsTheSplashAndTellsTheGame() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("channel", "Huawei");
        AdapterManager.AddAdapters("AdLib", ads);
        host.pause().stop();
        service.lock_screen_time_start = System.currentTimeMillis() - 10_000;
        host.start().resume();
        idle(0);
        assertTrue(ads.calls.isEmpty());
        assertEquals(View.VISIBLE, splash().getVisibility());
        assertTrue(toGame().contains("Platform.EnterForeground()"));
    }

    @Test
    public void leavingWhileAFullScreenAdShowsIsNoReturn() {
        ads.isShowIntOrRv = true;
        AdapterManager.AddAdapters("AdLib", ads);
        host.pause().stop().start().resume();
        assertTrue(ads.calls.isEmpty());
    }

    @Test
    public void onlyTheUpdateResultGoesToPlayCore() {
        Recorder playCore = new Recorder();
        AdapterManager.AddAdapters("GooglePlayCoreManager", playCore);
        service.onActivityResult(99007, Activity.RESULT_OK, null);
        service.onActivityResult(99000, Activity.RESULT_OK, null);
        assertEquals(List.of("result 99007"), playCore.calls);
    }

    @Test
    public void theSplashAdNeedsMoreThanTheLockScreenTimeAway() {
        FirebaseManager firebase = FirebaseManager.getInstance();
        firebase.Init(host.get());
        AdapterManager.AddAdapters("Firebase", firebase);
        service.lock_screen_time_start = 1_000;
        service.lock_screen_time_end = 31_000;
        assertFalse(service.isShowSplashAd());
        service.lock_screen_time_end = 31_001;
        assertTrue(service.isShowSplashAd());
    }
}
