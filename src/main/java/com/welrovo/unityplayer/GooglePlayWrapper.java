/*
 * Handles Google Play Games sign-in, leaderboards and achievements through a GameHelper, and hands
 * score data to a ScoreManager that shares the same helper. Sign-in results arrive through the
 * listener built in the constructor. A success stores the autologin preference, so later onStart
 * calls sign in again by themselves, and logOut clears that preference. The display methods open
 * Play Games screens with startActivityForResult, and their results come back through
 * MainActivity.onActivityResult into onActivityResult here.
 */
package com.welrovo.unityplayer;

import android.content.Intent;
import android.util.Log;

import com.welrovo.prisonerRunner.BuildConfig;
import com.welrovo.prisonerRunner.R;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

public class GooglePlayWrapper {
    private static final String TAG = "PlayWrapper";
    private GameHelper mHelper;
    private ScoreManager scoreManager;

    public GooglePlayWrapper() {
        Log.d(TAG, "onCreate");
        // The listener reads the scoreManager field only when a callback fires, and that field is
        // assigned as the last step of the constructor.
        GameHelper.GameHelperListener sl = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                Log.d(TAG, "onSignInSucceeded");
                (new PrefManager()).setAutologin(true);
                scoreManager.onSignInSucceeded();
            }

            @Override
            public void onSignInFailed() {
                Log.d(TAG, "onSignInFailed");
                scoreManager.onSignInFailed();
            }
        };
        // The bitwise OR asks the helper for both the Games and Plus API clients.
        mHelper = new GameHelper(UnityPlayer.currentActivity, GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS);
        mHelper.setup(sl);
        // BuildConfig.DEBUG is a compile-time constant, so this line alone decides helper logging.
        mHelper.enableDebugLog(BuildConfig.DEBUG);
        this.scoreManager = new ScoreManager(mHelper);
    }

    protected void onStart() {
    	Log.d(TAG, "onStart");
    	PrefManager prefMan = new PrefManager();
    	boolean autoLog = prefMan.getAutologin();
    	// Sign-in starts only if the player signed in before and has not logged out, and is not
    	// already signed in.
    	if (autoLog && !isSignedIn()) {
        	Log.d(TAG, "autoLogin");
        	mHelper.onStart(UnityPlayer.currentActivity);
            mHelper.resetSignInCancellations();
        	logIn();
    	}
    }
    
    protected void logIn() {
    	Log.d(TAG, "logIn");
        mHelper.beginUserInitiatedSignIn();
    }
    
    protected void logOut() {
        Log.d(TAG, "logOut");
        Log.d(TAG, "Disabling Autologin");
        (new PrefManager()).setAutologin(false);
    	// The preference is cleared before signing out, so the next onStart will not sign the
    	// player back in.
    	mHelper.signOut();
    }
    
    //Disconnect at destroy/exit
    protected void disconnect() {
    	mHelper.disconnect();
    }
    
    protected boolean isConnecting() {
    	return mHelper.isConnecting();
    }
    
    protected void onActivityResult(int request, int response, Intent data) {
    	Log.d(TAG, "onActivityResult");
    	// Play Games screens and sign-in resolution both return their result here, and it must
    	// reach the helper to finish.
    	mHelper.onActivityResult(request, response, data);
    }

    protected void submitScore(long score) {
    	Log.d(TAG, "submitScore");
    	// The score goes to ScoreManager whether or not the player is signed in; the check below
    	// only shows a toast.
    	scoreManager.updateScore(score);
        // tell the player the score was not sent while signed out
        if (!mHelper.isSignedIn()) {
        	Log.d(TAG, "submitScore: Not SignedIn");
        	MainActivity.sendToast("You are not signed. Your score and achievements was NOT sent to Google!");
        }
    }
    
    protected void displayAccleaderboard() {
        Log.d(TAG, "displayLeaderboard");
        if (mHelper.isSignedIn()) {
            String leaderBoardID = UnityPlayer.currentActivity.getResources().getString(R.string.leaderboard_high_accumulated_scores);
            // Each screen uses its own request code: 1804 here, 1805 for achievements and 1806 for
            // the high-score board.
            UnityPlayer.currentActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), leaderBoardID), 1804);	
        } else {
        	// Only this display method calls this.onStart(), which starts sign-in when autologin
        	// is set. The other two display methods only call the helper's onStart.
        	this.onStart();
            Log.d(TAG, "displayAccleaderboard: Not SignedIn");
            mHelper.onStart(UnityPlayer.currentActivity);
        }
    }

    protected void displayLeaderboard() {
    	Log.d(TAG, "displayLeaderboard");
        if (mHelper.isSignedIn()) {
            String leaderBoardID = UnityPlayer.currentActivity.getResources().getString(R.string.leaderboard_high_scores);
            UnityPlayer.currentActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), leaderBoardID), 1806);	
        } else {
        	Log.d(TAG, "displayLeaderboard: Not SignedIn");
            mHelper.onStart(UnityPlayer.currentActivity);
        }
            
    }

    protected void displayAchievements() {
        Log.d(TAG, "displayAchievements");
        if (mHelper.isSignedIn()) {
        	UnityPlayer.currentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()),1805);
        } else {
        	Log.d(TAG, "displayAchievements: Not SignedIn");
        	mHelper.onStart(UnityPlayer.currentActivity);
        }
    }

    protected boolean isSignedIn() {
    	return mHelper.isSignedIn();
    }

    /**
     * These four getters return whatever ScoreManager holds and do not touch the helper.
     */
    protected long getMaxScore() {
    	return scoreManager.getMaxScore();
    }
    protected String getMaxScoreRank() {
    	return scoreManager.getScoreRank();
    }

    protected long getAccScore() {
    	return scoreManager.getAccScore();
    }

    protected String getAccScoreRank() {
    	return scoreManager.getAccScoreRank();
    }
    
}
