package com.welrovo.unityplayer;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (Robolectric) launches MainActivity on a device with a Google account, then
 * the wrappers are called as the game's scripts call them, and the app's log goes to standard
 * output. Run it with {@code mvn -q test -Dtest=StartExample}; the plain test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@example.com", "com.google"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        MainActivity.playWrapper.logIn();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity.playWrapper.submitScore(300);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("best " + MainActivity.playWrapper.getMaxScore() + " rank " + MainActivity.playWrapper.getMaxScoreRank()
                + ", total " + MainActivity.playWrapper.getAccScore() + " rank " + MainActivity.playWrapper.getAccScoreRank());
        MainActivity.playWrapper.displayLeaderboard();
        MainActivity.bannerWrapper.show();
        MainActivity.interstitialWrapper.setReturnAction("GameManager", "OnAdClosed");
        MainActivity.interstitialWrapper.show();
        MainActivity.analyticsWrapper.sendScreen("Menu");
        activity.shareTextPlain();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started " + started + " " + started.getExtras());
        }
    }
}
