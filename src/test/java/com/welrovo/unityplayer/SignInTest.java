/*
 * Checks sign-in through GooglePlayWrapper and GameHelper: logIn and logOut, automatic sign-in on
 * a later launch only after a success, the handling of the chooser's result, and the cancellation
 * limit for attempts the player did not start.
 */
package com.welrovo.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SignInTest extends AppTestBase {
    @Test
    public void logInSignsInAndLogOutSignsOut() {
        addGoogleAccount(PLAYER);
        launch();
        GooglePlayWrapper play = MainActivity.playWrapper;
        assertFalse(play.isSignedIn());

        play.logIn();
        // Connecting is asynchronous: the wrapper stays connecting until idle lets the connection
        // finish.
        assertTrue(play.isConnecting());
        idle();
        assertTrue(play.isSignedIn());
        assertFalse(play.isConnecting());
        assertEquals(PLAYER, new PrefManager().getLastPlayer());

        play.logOut();
        assertFalse(play.isSignedIn());
        // logOut turns autologin off, so the next launch will not sign in.
        assertFalse(new PrefManager().getAutologin());
    }

    @Test
    public void startSignsInAgainOnlyAfterASuccessfulSignIn() {
        addGoogleAccount(PLAYER);
        launch();
        // Without an earlier successful sign-in, the launch starts no connection.
        assertFalse(MainActivity.playWrapper.isSignedIn());
        assertFalse(MainActivity.playWrapper.isConnecting());

        MainActivity.playWrapper.logIn();
        idle();
        assertTrue(new PrefManager().getAutologin());
        controller.pause().stop().destroy();
        // Destroying the activity disconnects the client.
        assertFalse(MainActivity.playWrapper.isSignedIn());

        launch();
        // Autologin was stored as true, so this launch signs in with no further call.
        assertTrue(MainActivity.playWrapper.isSignedIn());
    }

    @Test
    public void cancelledChooserFailsAndOkResultSignsIn() {
        // No account exists, so the connection fails with a resolution and the chooser opens under
        // RC_RESOLVE.
        launch();
        MainActivity.playWrapper.logIn();
        idle();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(GameHelper.RC_RESOLVE, chooser.requestCode);

        // A cancelled chooser counts as a cancellation, reports failure and leaves autologin off.
        shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(log("PlayWrapper").contains("onSignInFailed"));
        assertFalse(new PrefManager().getAutologin());

        MainActivity.playWrapper.logIn();
        idle();
        chooser = shadow.getNextStartedActivityForResult();
        // The account is added before the OK result so that the reconnect in onActivityResult
        // succeeds.
        addGoogleAccount(PLAYER);
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(MainActivity.playWrapper.isSignedIn());
        assertTrue(new PrefManager().getAutologin());
    }

    @Test
    public void attemptsThePlayerDidNotStartStopShowingTheChooserAfterThreeCancellations() {
        launch();
        ShadowActivity shadow = shadowOf(activity);
        // displayAchievements while signed out starts an attempt the player did not start; each
        // pass cancels its chooser, bringing the count to three.
        for (int i = 0; i < GameHelper.MAX_SIGN_IN_CANCELLATIONS; i++) {
            MainActivity.playWrapper.displayAchievements();
            idle();
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        }
        MainActivity.playWrapper.displayAchievements();
        idle();
        // At three cancellations an automatic attempt reports failure without opening the chooser.
        assertNull(shadow.getNextStartedActivityForResult());

        MainActivity.playWrapper.logIn();
        idle();
        // logIn is user-initiated, so it opens the chooser even at the limit.
        assertEquals(GameHelper.RC_RESOLVE, shadow.getNextStartedActivityForResult().requestCode);
    }
}
