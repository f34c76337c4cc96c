/*
 * Checks scores, achievements, Games screens and ranks through GooglePlayWrapper. signIn adds a
 * Google account, launches and logs in. otherDevice connects a second client as the device's first
 * account, so tests can read or preset leaderboards as another device would. Games results arrive
 * on the main looper, so each step is followed by idle().
 */
package com.welrovo.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.welrovo.prisonerRunner.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ScoreTest extends AppTestBase {
    /**
     * BEST holds the highest single score and TOTAL the accumulated one.
     */
    private static final int BEST = R.string.leaderboard_high_scores;
    private static final int TOTAL = R.string.leaderboard_high_accumulated_scores;

    private GooglePlayWrapper signIn() {
        addGoogleAccount(PLAYER);
        launch();
        // logIn only starts connecting; idle lets the connection finish.
        MainActivity.playWrapper.logIn();
        idle();
        return MainActivity.playWrapper;
    }

    /** The device's first player on a second device, to read and raise the leaderboards. */
    private GoogleApiClient otherDevice() {
        GoogleApiClient client = new GoogleApiClient.Builder(activity, hint -> { }, result -> { })
                .addApi(Games.API).build();
        client.connect();
        idle();
        return client;
    }

    private Long board(GoogleApiClient client, int leaderboard) {
        // One-element array so the callback can store the score. It stays null when the player has
        // no score, and board then returns null.
        LeaderboardScore[] score = new LeaderboardScore[1];
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(client, activity.getString(leaderboard), 2, 1)
                .setResultCallback(result -> score[0] = result.getScore());
        idle();
        return score[0] == null ? null : score[0].getRawScore();
    }

    @Test
    public void submitScoreSignedInKeepsBestAndTotalAndSubmitsThem() {
        GooglePlayWrapper play = signIn();
        // 300 then 200: the best stays 300 and the total becomes 500.
        play.submitScore(300);
        play.submitScore(200);
        idle();
        assertEquals(300, play.getMaxScore());
        assertEquals(500, play.getAccScore());
        GoogleApiClient other = otherDevice();
        assertEquals(300L, (long) board(other, BEST));
        assertEquals(500L, (long) board(other, TOTAL));
        assertTrue(log("Achievements").contains("unlocked YOUR_ACHIEVEMENT_WARMUP_RUN_ID for " + PLAYER));
        // No warning toast is shown while signed in.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void submitScoreSignedOutKeepsItLocallyAndWarns() {
        launch();
        GooglePlayWrapper play = MainActivity.playWrapper;
        // Ranks read offline both before and after the score while signed out.
        assertEquals("offline", play.getMaxScoreRank());
        assertEquals("offline", play.getAccScoreRank());
        play.submitScore(300);
        idle();
        assertEquals(300, play.getMaxScore());
        assertEquals(300, play.getAccScore());
        // 300 passes achievement 1's threshold, but nothing is recorded locally while signed out.
        assertFalse(new PrefManager().getAchievementUnlock(1));
        assertEquals("You are not signed. Your score and achievements was NOT sent to Google!",
                ShadowToast.getTextOfLatestToast());
        assertEquals("offline", play.getMaxScoreRank());
        assertEquals("offline", play.getAccScoreRank());
    }

    @Test
    public void achievementsUnlockOnceAtTheirThresholds() {
        GooglePlayWrapper play = signIn();
        PrefManager prefs = new PrefManager();
        // 249 is one short of 250; 250 unlocks achievement 1 but not achievement 2.
        play.submitScore(249);
        assertFalse(prefs.getAchievementUnlock(1));
        play.submitScore(250);
        assertTrue(prefs.getAchievementUnlock(1));
        assertFalse(prefs.getAchievementUnlock(2));
        play.submitScore(250);
        // Submitting 250 again must not log a second unlock.
        assertEquals(1, Collections.frequency(log("ScoreManager"), "unlockAchievement: Ach: 1"));

        // The total is preset to 9750. Adding 249 gives 9999, short of achievement 6, and the next
        // 1 reaches 10000 and unlocks it, but not achievement 7.
        prefs.setAccScore(9750);
        play.submitScore(249);
        assertFalse(prefs.getAchievementUnlock(6));
        play.submitScore(1);
        assertTrue(prefs.getAchievementUnlock(6));
        assertFalse(prefs.getAchievementUnlock(7));
    }

    @Test
    public void screensOpenSignedInAndSignedOutStartsASignIn() {
        addGoogleAccount(PLAYER);
        launch();
        GooglePlayWrapper play = MainActivity.playWrapper;
        play.displayLeaderboard();
        // While signed out, a screen request starts a connection instead of a screen.
        assertTrue(play.isConnecting());
        idle();
        assertTrue(play.isSignedIn());

        ShadowActivity shadow = shadowOf(activity);
        play.displayLeaderboard();
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        // Request codes the Games screens are expected to use: 1806 for the best-score board, 1804
        // for the accumulated board, 1805 for achievements.
        assertEquals(1806, screen.requestCode);
        assertEquals(activity.getString(BEST), screen.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        play.displayAccleaderboard();
        screen = shadow.getNextStartedActivityForResult();
        assertEquals(1804, screen.requestCode);
        assertEquals(activity.getString(TOTAL), screen.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        play.displayAchievements();
        assertEquals(1805, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void ranksComeFromTheLeaderboards() {
        addGoogleAccount("rival@example.com");
        launch();
        // The rival's 1000 is posted while the rival is the only account, and that account is
        // removed before the player signs in.
        Games.Leaderboards.submitScoreImmediate(otherDevice(), activity.getString(BEST), 1000);
        shadowOf(AccountManager.get(activity)).removeAllAccounts();

        GooglePlayWrapper play = signIn();
        play.submitScore(300);
        idle();
        // 300 ranks second behind the rival's 1000 on BEST; the rival has no TOTAL score, so the
        // player is first there.
        assertEquals("2", play.getMaxScoreRank());
        assertEquals("1", play.getAccScoreRank());
    }

    /**
     * Presets local and leaderboard values, then signs out and back in so that sign-in reconciles
     * the two sides.
     */
    private void reconcile(GoogleApiClient other, long localBest, long boardBest, long localTotal, long boardTotal) {
        PrefManager prefs = new PrefManager();
        prefs.setMaxScore(localBest);
        prefs.setAccScore(localTotal);
        Games.Leaderboards.submitScoreImmediate(other, activity.getString(BEST), boardBest);
        Games.Leaderboards.submitScoreImmediate(other, activity.getString(TOTAL), boardTotal);
        MainActivity.playWrapper.logOut();
        MainActivity.playWrapper.logIn();
        idle();
    }

    @Test
    public void signInReconcilesLocalAndLeaderboardScoresHigherSideWins() {
        GooglePlayWrapper play = signIn();
        GoogleApiClient other = otherDevice();
        // Board best 900 beats local 600, so local becomes 900; local total 5000 beats board 4000,
        // so the board is raised to 5000.
        reconcile(other, 600, 900, 5000, 4000);
        assertEquals(900, play.getMaxScore());
        assertEquals(5000L, (long) board(other, TOTAL));
        assertEquals(5000, play.getAccScore());

        // Here the sides are reversed: local best 1200 raises the board, and board total 8000
        // replaces the local total.
        reconcile(other, 1200, 900, 5000, 8000);
        assertEquals(1200L, (long) board(other, BEST));
        assertEquals(1200, play.getMaxScore());
        assertEquals(8000, play.getAccScore());
    }
}
