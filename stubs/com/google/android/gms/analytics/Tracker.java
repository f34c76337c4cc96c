// Stand-in for Google Analytics' Tracker (an analytics service is not rebuilt here): each hit is
// logged with the tracking id, the screen name set last and the hit's own fields.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> fields) {
        Map<String, String> hit = new LinkedHashMap<String, String>();
        hit.put("&tid", trackingId);
        if (screenName != null) hit.put("&cd", screenName);
        hit.putAll(fields);
        Log.i(TAG, "hit " + hit);
    }
}
