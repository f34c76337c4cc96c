/*
 * Connects a GoogleApiClient, built with the APIs picked by a bit mask, and reports how each
 * connection attempt ended to one listener. setup builds the client, so it must run before any
 * other method that touches it. After that, onStart connects on its own and
 * beginUserInitiatedSignIn connects when the player asks. The client's callbacks land in
 * onConnected or onConnectionFailed, and a failure with a resolution opens the sign-in screen,
 * whose result the activity must pass to onActivityResult. The methods share the user-initiated
 * flag, which is cleared on each success or reported failure, and the cancellation count.
 */
package com.welrovo.unityplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Signs the player in to Play Games through a GoogleApiClient and tells a listener how each
 * attempt ended. An attempt the player did not start resolves a failure (shows the sign-in
 * screen) only while the player has cancelled that screen fewer than MAX_SIGN_IN_CANCELLATIONS
 * times.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "GameHelper";
    /**
     * Bit flags that are ORed into clientsToUse; for example, 3 makes setup add both Games.API and
     * Plus.API.
     */
    static final int CLIENT_GAMES = 1;
    static final int CLIENT_PLUS = 2;
    /** Request code of the sign-in screen; the Games screens use 1804 to 1806. */
    static final int RC_RESOLVE = 9001;
    static final int MAX_SIGN_IN_CANCELLATIONS = 3;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /**
     * Replaced on each onStart, so a resolution always starts from the latest activity.
     */
    private Activity mActivity;
    private final int mRequestedClients;
    private GoogleApiClient mGoogleApiClient;
    private GameHelperListener mListener;
    private boolean mDebugLog = false;
    /**
     * True from beginUserInitiatedSignIn until the attempt succeeds or a failure is reported;
     * while it is true, failures resolve whatever the cancellation count.
     */
    private boolean mUserInitiatedSignIn = false;
    /**
     * Counts sign-in screens closed without RESULT_OK; a success does not reset it, only
     * resetSignInCancellations does.
     */
    private int mSignInCancellations = 0;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        mRequestedClients = clientsToUse;
    }

    /**
     * Until this runs, mGoogleApiClient is null, so onStart, isSignedIn and the other client
     * methods would throw NullPointerException. This object is registered as both connection
     * callbacks.
     */
    public void setup(GameHelperListener listener) {
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
        if ((mRequestedClients & CLIENT_GAMES) != 0) builder.addApi(Games.API);
        if ((mRequestedClients & CLIENT_PLUS) != 0) builder.addApi(Plus.API);
        mGoogleApiClient = builder.build();
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    private void debugLog(String message) {
        if (mDebugLog) Log.d(TAG, message);
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public boolean isConnecting() {
        return mGoogleApiClient.isConnecting();
    }

    public void onStart(Activity activity) {
        mActivity = activity;
        debugLog("onStart");
        // Skips connect while connected or connecting, so a repeated onStart never starts a second
        // attempt.
        if (!isSignedIn() && !isConnecting()) {
            debugLog("connecting");
            mGoogleApiClient.connect();
        }
    }

    public void beginUserInitiatedSignIn() {
        // No connection callback will follow when already connected, so success is reported here
        // directly.
        if (isSignedIn()) {
            debugLog("beginUserInitiatedSignIn: already signed in");
            mListener.onSignInSucceeded();
            return;
        }
        debugLog("beginUserInitiatedSignIn: connecting");
        // The flag is set before connect so that onConnectionFailed already sees it when the
        // failure arrives.
        mUserInitiatedSignIn = true;
        mGoogleApiClient.connect();
    }

    public void resetSignInCancellations() {
        mSignInCancellations = 0;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected");
        mUserInitiatedSignIn = false;
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("onConnectionFailed: " + result.getErrorCode());
        // With two cancellations an automatic attempt still shows the screen; with three it
        // reports failure at once. A user-initiated attempt shows the screen at any count.
        if (result.hasResolution()
                && (mUserInitiatedSignIn || mSignInCancellations < MAX_SIGN_IN_CANCELLATIONS)) {
            debugLog("resolving");
            result.startResolutionForResult(mActivity, RC_RESOLVE);
        } else {
            notifySignInFailed();
        }
    }

    public void onActivityResult(int request, int response, Intent data) {
        debugLog("onActivityResult: " + request + ", " + response);
        // Other request codes, such as the Games screens' 1804 to 1806, are left to other
        // handlers.
        if (request != RC_RESOLVE) return;
        if (response == Activity.RESULT_OK) {
            // The resolution succeeded, so a fresh connect ends in onConnected or another
            // onConnectionFailed; the user-initiated flag stays set across this retry.
            mGoogleApiClient.connect();
        } else {
            // Any response other than RESULT_OK counts, RESULT_CANCELED included.
            mSignInCancellations++;
            debugLog("sign-in cancelled " + mSignInCancellations + " times");
            notifySignInFailed();
        }
    }

    private void notifySignInFailed() {
        // Cleared before the listener runs, so later automatic attempts are limited by the
        // cancellation count again.
        mUserInitiatedSignIn = false;
        mListener.onSignInFailed();
    }

    /**
     * Only disconnects: the cancellation count is kept and the listener is not called.
     */
    public void signOut() {
        debugLog("signOut");
        disconnect();
    }

    public void disconnect() {
        debugLog("disconnect");
        mGoogleApiClient.disconnect();
    }
}
