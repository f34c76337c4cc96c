/*
 * Shows a top-centred AdMob banner over the Unity view. The constructor queues UI-thread work that
 * adds a full-screen transparent RelativeLayout on top of the activity content and prepares the
 * banner's layout rules. The first show() builds the AdView inside that layout and requests an ad,
 * and later calls only make it visible again. Because both steps are posted to the UI thread in
 * call order, the layout exists before show() uses it. onResume, onPause and onDestroy forward the
 * activity lifecycle to the AdView and do nothing until show() has created it.
 */
package com.welrovo.unityplayer;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class BannerWrapper  {
	private static final String TAG = "BannerWrapper";
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * rlp makes the overlay fill the screen, and lp places the banner inside it.
     */
    private RelativeLayout.LayoutParams rlp, lp;
    /**
     * Stays null until the first show() runs its UI-thread block, and is touched only on the UI
     * thread, apart from the lifecycle forwards below.
     */
    private AdView adView;
    private RelativeLayout rl;

    public BannerWrapper() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onCreate");
                // Creating views must happen on the UI thread, which is why the whole setup is
                // wrapped in runOnUiThread.
                rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                rl = new RelativeLayout(UnityPlayer.currentActivity);
                rl.setLayoutParams(rlp);
                // addContentView adds the layout above the existing Unity content instead of
                // replacing it, so the game stays visible underneath.
                UnityPlayer.currentActivity.addContentView(rl, rlp);
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Together with CENTER_HORIZONTAL, this pins the banner to the top edge and
                // centres it horizontally.
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        });
    }

    public void show() {
        // This null check runs on the calling thread, while adView is only assigned inside the UI
        // runnable below, so that runnable checks again before it creates a view.
        if (adView!=null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "show-Visible");
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                        return;
                    }
                    Log.d(TAG, "show-Create");
                    adView = new AdView(UnityPlayer.currentActivity);
                    // This uses lp and rl, which the constructor's UI runnable set up earlier on
                    // the same thread.
                    adView.setLayoutParams(lp);
                    // SMART_BANNER lets the ad size follow the screen width instead of a fixed
                    // banner size.
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(AD_UNIT_ID);
                    rl.addView(adView);

                    // These callbacks only log, so Unity is not told whether the banner loaded or
                    // failed.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.d(TAG, "AdListener-onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.d(TAG, "AdListener-onAdFailedToLoad :: ErrorCode:" + errorCode);
                        }

                        @Override
                        public void onAdOpened() {
                            Log.d(TAG, "AdListener-onAdOpened");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.d(TAG, "AdListener-onAdClosed");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.d(TAG, "AdListener-onAdLeftApplication");
                        }
                    });

                    LocationManager lm = (LocationManager) UnityPlayer.currentActivity.getSystemService(Context.LOCATION_SERVICE);
                    // An empty Criteria sets no requirements, and false lets getBestProvider
                    // return a provider that is currently disabled.
                    Criteria crite = new Criteria();
                    String provider = lm.getBestProvider(crite, false);
                    // This reads only the cached last fix and can return null when that provider
                    // has no fix yet.
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null) {
                        Log.d(TAG, "Provider " + provider + " has been selected.");
                    } else {
                        Log.d(TAG, "Provider is null");
                    }
                    AdRequest.Builder adB = new AdRequest.Builder();
                    // The location goes to the ad request as it is, so it may be null.
                    adB.setLocation(location);
                    AdRequest adR = adB.build();
                    // The request is made only once, on creation; later show() calls only reveal
                    // the same view.
                    adView.loadAd(adR);
                }
            });
        }

    }


    public void hide() {
        // adView is checked on the UI thread, after any create runnable that show() posted.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "hide");
                // If the banner was never created or is already hidden, this does nothing.
                if (adView != null && adView.getVisibility() == View.VISIBLE) {
                    // GONE also frees the banner's space in the layout, unlike INVISIBLE.
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * MainActivity calls these three methods directly on the calling thread, not through
     * runOnUiThread.
     */
    public void onResume() {
        if (adView != null) adView.resume();
    }

    public void onPause() {
        if (adView != null) adView.pause();
    }

    public void onDestroy() {
        if (adView != null) adView.destroy();
    }
}
