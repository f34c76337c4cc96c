/*
 * Checks what a launch of MainActivity leaves in place: the four static wrappers, a version label
 * pinned bottom-left, and an interstitial that is already loaded. It also checks the share
 * chooser's intents and a toast sent from a thread other than the main one.
 */
package com.welrovo.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends AppTestBase {
    @Test
    public void startCreatesWrappersShowsVersionAndLoadsInterstitial() {
        launch();
        assertNotNull(MainActivity.playWrapper);
        assertNotNull(MainActivity.analyticsWrapper);
        assertNotNull(MainActivity.bannerWrapper);
        assertNotNull(MainActivity.interstitialWrapper);

        // find walks the tree depth-first, so the version label must be the first TextView under
        // the decor view.
        TextView version = find(activity.getWindow().getDecorView(), TextView.class);
        assertEquals("v:1", version.getText().toString());
        // getRules is indexed by rule verb; RelativeLayout.TRUE at both indexes pins the label to
        // the bottom-left corner.
        int[] rules = ((RelativeLayout.LayoutParams) version.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);

        assertTrue(log("InterstitialWrapper").contains("AdListener-onAdLoaded"));
    }

    @Test
    public void shareOpensChooserForPlainText() {
        launch().shareTextPlain();
        // The chooser is what gets started; the real send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("I'm playing Prisoner Runner!", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Check it out at Google Play!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toastFromAnotherThreadShowsItsText() throws Exception {
        launch();
        Thread game = new Thread(() -> MainActivity.sendToast("Hello"));
        game.start();
        game.join();
        // sendToast posts to the main looper from the other thread, so the toast exists only after
        // idle.
        idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }
}
