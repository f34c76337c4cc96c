/*
 * Checks the banner and interstitial wrappers end to end, reading results from log tags and from
 * the launched activity's view tree. Ad requests answer through a post to the main looper, loading
 * only when a network is active, so each step is followed by idle() before its asserts.
 */
package com.welrovo.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends AppTestBase {
    /**
     * The single Unity message expected once a return action is set and the interstitial closes or
     * is unavailable.
     */
    private static final List<String> RETURN_MESSAGE = Arrays.asList("UnitySendMessage GameManager.OnAdClosed()");

    private AdView banner() {
        return find(activity.getWindow().getDecorView(), AdView.class);
    }

    @Test
    public void bannerLoadsOnFirstShowAndShowsAgainAfterHide() throws InterruptedException {
        launch();
        BannerWrapper wrapper = MainActivity.bannerWrapper;
        // The game calls show from its own thread. Two calls there must still create the banner
        // once and load it once.
        Thread game = new Thread(() -> { wrapper.show(); wrapper.show(); });
        game.start();
        game.join();
        idle();
        AdView ad = banner();
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(log("BannerWrapper").contains("AdListener-onAdLoaded"));

        wrapper.hide();
        idle();
        assertEquals(View.GONE, ad.getVisibility());
        wrapper.show();
        idle();
        // assertSame proves that show after hide reuses the same AdView and does not add a new
        // one.
        assertSame(ad, banner());
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, Collections.frequency(log("BannerWrapper"), "show-Create"));
        assertEquals(1, Collections.frequency(log("BannerWrapper"), "AdListener-onAdLoaded"));
    }

    @Test
    public void pauseResumeAndDestroyReachTheBannerOnceItExists() {
        launch();
        controller.pause().resume();
        // No AdView exists before the first show, so these lifecycle calls log nothing under its
        // tag.
        assertTrue(log("AdView").isEmpty());
        MainActivity.bannerWrapper.show();
        idle();
        controller.pause().resume().pause().stop().destroy();
        // stop is missing from the expected list, so only pause, resume and destroy reach the
        // banner, each logged in order.
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), log("AdView"));
    }

    @Test
    public void closedInterstitialSendsTheReturnMessageOnce() {
        launch();
        InterstitialWrapper ad = MainActivity.interstitialWrapper;
        ad.setReturnAction("GameManager", "OnAdClosed");
        ad.show();
        idle();
        assertTrue(log("InterstitialWrapper").contains("AdListener-onAdClosed"));
        ad.show();
        idle();
        // Exactly one message after two shows: the second show must not send another.
        assertEquals(RETURN_MESSAGE, log("Unity"));
    }

    @Test
    public void withNoAdLoadedTheMessageGoesAtOnceAndWithoutAnActionNone() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network every ad request fails, so the interstitial never loads.
        shadowOf(network).setActiveNetworkInfo(null);
        launch();
        InterstitialWrapper ad = MainActivity.interstitialWrapper;
        ad.show();
        idle();
        // With no return action set, an unavailable ad sends no message at all.
        assertTrue(log("Unity").isEmpty());

        ad.setReturnAction("GameManager", "OnAdClosed");
        ad.show();
        idle();
        assertTrue(log("InterstitialWrapper").contains("show-isNotLoaded"));
        assertEquals(RETURN_MESSAGE, log("Unity"));
    }
}
