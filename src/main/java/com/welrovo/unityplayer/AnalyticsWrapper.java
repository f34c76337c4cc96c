/*
 * Builds a Google Analytics tracker from the XML analytics resource for the current Unity
 * activity, then reports screen views and category/action events through it. The tracker is
 * created once in the constructor and reused by both send methods.
 */
package com.welrovo.unityplayer;

import android.util.Log;

import com.welrovo.prisonerRunner.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unity3d.player.UnityPlayer;

public class AnalyticsWrapper {
    private static final String TAG = "AnalyticsWrapper";
    private Tracker tracker;

    public AnalyticsWrapper() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(UnityPlayer.currentActivity);
        // The tracker's settings come from the R.xml.analytics resource, not from code.
        tracker = analytics.newTracker(R.xml.analytics);
        Log.d(TAG, "Tracker created");
    }

    public void sendScreen(String screen) {
        Log.d(TAG, "sendScreen :: "+screen);
        if (tracker.equals(null)) {
            Log.d(TAG, "sendScreen :: el Tracker es null");
        } else {
            try {
                // The screen name stays on the tracker, so it applies to this hit and to later
                // hits until it is set again.
                tracker.setScreenName(screen);
                tracker.send(new HitBuilders.AppViewBuilder().build());
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    public void sendEvent(String evCategory, String evAction) {
        Log.d(TAG, "sendEvent :: "+evCategory+" - "+evAction);
        if (tracker.equals(null)) {
            Log.d(TAG, "sendScreen :: el Tracker es null");
        } else {
            // Unlike sendScreen, this send has no try/catch, so an exception here reaches the
            // caller.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(evCategory)
                    .setAction(evAction).build());
        }
    }

}
