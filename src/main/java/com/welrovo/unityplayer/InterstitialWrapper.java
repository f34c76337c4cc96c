/*
 * Loads and shows a full-screen AdMob interstitial, then tells Unity to carry on once the ad is
 * gone. onStart builds a new ad and starts loading it. show() runs on the UI thread and either
 * displays a loaded ad or, if none is ready, sends the return message at once. The return message
 * is a Unity GameObject name and method set by setReturnAction. It is sent through
 * UnitySendMessage when the ad closes or is skipped, then cleared, so each setReturnAction leads
 * to at most one message.
 */
package com.welrovo.unityplayer;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class InterstitialWrapper {
	private static final String TAG = "InterstitialWrapper";
    private static final String AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * This is null until onStart runs, so show() needs onStart to have been called first.
     */
    private InterstitialAd interstitial;
    private String gameObjectName, gameObjectMethodName;
    
    public void onStart() {
        Log.d(TAG, "onStart");
        // Each call replaces the previous ad object, so an ad loaded on an earlier start is
        // dropped and loaded again.
        interstitial = new InterstitialAd(UnityPlayer.currentActivity);
        interstitial.setAdUnitId(AD_UNIT_ID);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {                
                Log.d(TAG, "AdListener-onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "AdListener-onAdFailedToLoad :: ErrorCode:"+errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "AdListener-onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "AdListener-onAdClosed");
                // Closing the ad is one of the two ways Unity is told to continue; the other is
                // show() finding no ad ready.
                sendReturnMessage();
            }
            
            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "AdListener-onAdLeftApplication");
            }
        });

        // As in BannerWrapper, this is the provider's cached last fix, and it may be null.
        LocationManager lm = (LocationManager) UnityPlayer.currentActivity.getSystemService(Context.LOCATION_SERVICE);
        Criteria crite= new Criteria();
        String provider= lm.getBestProvider(crite, false);
        Location location= lm.getLastKnownLocation(provider); 
        if (location!=null) {
        	Log.d(TAG, "Provider " + provider + " has been selected.");
        } else {
        	Log.d(TAG, "Provider is null");
        }
        AdRequest.Builder adB=new AdRequest.Builder();
        adB.setLocation(location);
        AdRequest adR = adB.build();
        interstitial.loadAd(adR);
    }
    
    public void show() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable () {
        	@Override 
            public void run() {
                // isLoaded is false both while the load is still running and after a failed load;
                // either way the game continues without waiting.
                if (interstitial.isLoaded()) {
                    Log.d(TAG, "show-isLoaded");              
                    interstitial.show();
                } else {
                    Log.d(TAG, "show-isNotLoaded");
                    sendReturnMessage();
                }                
            }
        });
    }

    public void sendReturnMessage() {
    	Log.d(TAG, "sendReturnMessage");
    	// The message is sent only if both names were set; afterwards they are cleared, so a
    	// second close or skip sends nothing.
    	if ((gameObjectName!=null) && (gameObjectMethodName!=null)) {
    		// The method is called with an empty string argument.
    		UnityPlayer.UnitySendMessage(gameObjectName, gameObjectMethodName, "");
    		gameObjectName = null;
    		gameObjectMethodName = null;
    	}
    }
    
    /**
     * A second call before the message is sent replaces the first target.
     */
    public void setReturnAction(String go, String mn) {
    	Log.d(TAG, "setReturnMessage:: "+go+"->"+mn);
		gameObjectName = go;
		gameObjectMethodName = mn;
    }
    
}
