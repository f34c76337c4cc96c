/*
 * The Unity activity that owns the platform services. onCreate builds the Play Games, analytics,
 * banner and interstitial wrappers and keeps them in public static fields. The lifecycle callbacks
 * pass onStart, onResume, onPause, onDestroy and activity results on to the wrappers that need
 * them. The activity also offers a text share sheet, a small version label in the bottom-left
 * corner, and a static toast helper that any thread can call.
 */
package com.welrovo.unityplayer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class MainActivity extends UnityPlayerNativeActivity {
    private static final String TAG = "MainActivity";
    /**
     * These are static so they can be reached without an activity reference. onCreate replaces
     * them each time the activity is created.
     */
    public static GooglePlayWrapper playWrapper;
    public static AnalyticsWrapper analyticsWrapper;
    public static BannerWrapper bannerWrapper;
    public static InterstitialWrapper interstitialWrapper;
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
    	Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);                 
        // The wrappers are built after super.onCreate and read UnityPlayer.currentActivity in
        // their constructors. BannerWrapper's constructor and showVersion only post UI-thread
        // work.
        playWrapper = new GooglePlayWrapper();
        analyticsWrapper = new AnalyticsWrapper();
        bannerWrapper = new BannerWrapper();
        interstitialWrapper = new InterstitialWrapper();
        this.showVersion();
    }    
        
    @Override
    public void onStart() {
    	super.onStart();
    	Log.d(TAG, "onStart");
    	// This runs on every start, including a return from the background, so a new interstitial
    	// starts loading and autologin is checked again each time.
    	playWrapper.onStart();
        interstitialWrapper.onStart();
    }

    @Override
    public void onResume() {
    	Log.d(TAG, "onResume");
        // The banner is resumed before the Unity player resumes, and in onPause it is paused
        // before the player pauses.
        bannerWrapper.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
    	Log.d(TAG, "onPause");
        bannerWrapper.onPause();
        super.onPause();

    }

    @Override
    public void onStop() {
    	Log.d(TAG, "onStop");
    	super.onStop();
    }
    
    @Override
    public void onDestroy() {
    	Log.d(TAG, "onDestroy");
        bannerWrapper.onDestroy();
        // The helper disconnects before super.onDestroy runs.
        playWrapper.disconnect();
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int request, int response, Intent data) {
    	Log.d(TAG, "onActivityResult");
    	// Results from the Play Games screens and from sign-in are passed to the helper before the
    	// Unity activity handles them.
    	playWrapper.onActivityResult(request, response, data);
        super.onActivityResult(request, response, data);
    }

    public void shareTextPlain() {
        Log.d(TAG, "shareTextPlain");
        String iChooser = "How you want to Share?";
        String iSubject = "I'm playing Prisoner Runner!";
        String iText = "Check it out at Google Play!";
        Intent i = new Intent(Intent.ACTION_SEND);
        // This flag marks the chosen share activity to be cleared when the task is reset, such as
        // when the app is relaunched from the launcher.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TEXT, iText);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, iSubject);        
        // The chooser makes the user pick the target app each time, titled with iChooser.
        startActivity(Intent.createChooser(i,iChooser));                
    }

    public void showVersion() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                // This is a second full-screen overlay, separate from the banner's, used only for
                // the version label.
                RelativeLayout rl = new RelativeLayout(UnityPlayer.currentActivity);
                rl.setLayoutParams(rlp);
                UnityPlayer.currentActivity.addContentView(rl, rlp);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                String verTxt = "N/A";
                try {
                    // The label is "v:" plus the integer versionCode, for example "v:12" for
                    // version code 12. If the package lookup fails, it keeps "N/A".
                    int verCode = MainActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0 ).versionCode;
                    verTxt="v:"+verCode;
                } catch (PackageManager.NameNotFoundException e) {}

                TextView tv = new TextView(UnityPlayer.currentActivity);
                tv.setText(verTxt);
                tv.setLayoutParams(lp);
                rl.addView(tv);
            }
        });
    }

    /**
     * The toast is posted to the UI thread, so other code, such as GooglePlayWrapper.submitScore,
     * can call this from any thread.
     */
    public static void sendToast(final CharSequence text) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				Toast toast = Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_LONG);
				toast.show();
            }
        });
    }
}
