/*
 * Keeps a player's best single-run score and running total in local preferences through
 * PrefManager, mirrors both to two Google Play Games leaderboards and unlocks achievements when
 * thresholds are passed. A finished run enters through updateScore, which submits the run, updates
 * the local best and total, submits the total, requests the player's leaderboard entries and then
 * checks achievements. The load callbacks store display ranks and reconcile each pair of values so
 * the higher one wins on both sides. Every Games call is skipped while gameHelper reports signed
 * out. A successful sign-in records the player id and triggers the same load and reconcile.
 */
package com.welrovo.unityplayer;

import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.unity3d.player.UnityPlayer;

public class ScoreManager implements GameHelper.GameHelperListener
{
	/**
	 * Supplies both the API client and the sign-in state checked before each Games call.
	 */
	private GameHelper gameHelper;
	/**
	 * Display rank on the high-score board: "offline" until a load returns, then the entry's
	 * display rank or "Disconnected". It is written from a result callback and read through
	 * getScoreRank.
	 */
	private String gplusScoreRank="offline";
	/**
	 * Same lifecycle as gplusScoreRank, for the accumulated-score board.
	 */
	private String gplusAccScoreRank="offline";
	private Person currentPerson;

	private static final String TAG = "ScoreManager";
	
	public ScoreManager(GameHelper gameHelper) 
	{
		this.gameHelper=gameHelper;
	}

	@Override
	public void onSignInFailed() 
	{
	}

	@Override
	public void onSignInSucceeded() 
	{
		// The id is stored as last player before the load, and getDataFromGoogle then reconciles
		// local scores with this player's leaderboard entries.
		currentPerson=Plus.PeopleApi.getCurrentPerson(gameHelper.getApiClient());
		Log.d(TAG,"currentPersonID:"+currentPerson.getId());
		PrefManager pManager=new PrefManager();
		pManager.setLastPlayer(currentPerson.getId());
		getDataFromGoogle();
		
	}

	/**
	 * The total is incremented before it is read for submission and before updateAchievements, so
	 * the total checks see this run. Example: total 9,800 and a 300 run give 10,100 submitted, so
	 * achievement 6 and achievement 1 are both checked as unlockable.
	 */
	public void updateScore(long score)
	{
		Log.d(TAG,"updateScore:"+score);
		setGplusScore(score);

		// Only a strictly greater score replaces the stored best; an equal score leaves it
		// unchanged.
		if(score>getMaxScore())
			setMaxScore(score);

		incrementAccScore(score);
		setGplusAccScore(getAccScore());

		// The loads finish later in callbacks, so getScoreRank called right after may still return
		// the previous rank.
		getDataFromGoogle();

		updateAchievements(score);
	}

	protected void setMaxScore(long score)
	{
		Log.d(TAG,"setMaxScore:"+score);

		PrefManager pManager=new PrefManager();
		pManager.setMaxScore(score);
	}

	public long getMaxScore()
	{
		PrefManager pManager=new PrefManager();
		return pManager.getMaxScore();
	}

	protected long getAccScore()
	{
		PrefManager pManager=new PrefManager();
		return pManager.getAccScore();
	}

	/**
	 * Read, add, write back: a stored total of 1,200 and a score of 300 store 1,500.
	 */
	protected void incrementAccScore(long score)
	{
		Log.d(TAG,"incrementAccScore: by "+score);
		PrefManager pManager=new PrefManager();
		long accScore=pManager.getAccScore();
		setAccScore(accScore+score);
	}

	protected void setAccScore(long score)
	{
		Log.d(TAG,"setAccScore: "+score);
		PrefManager pManager=new PrefManager();
		pManager.setAccScore(score);
	}


	public String getScoreRank() 
	{
		return gplusScoreRank;
	}

	public String getAccScoreRank() 
	{
		return gplusAccScoreRank;
	}

	/**
	 * Signed out, nothing is sent; a best set while offline reaches the board only through a later
	 * syncMaxScore. The callback only logs the returned status.
	 */
	protected void setGplusScore(final long score)
	{
		Log.d(TAG,"setGplusScore:"+score);

		if(!gameHelper.isSignedIn())
		{
			Log.d(TAG,"setGplusScore: Not isSignedIn");
			return;
		}

		// The board id comes from the string resources of Unity's current activity.
		String leaderBoardID=UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.leaderboard_high_scores);
		PendingResult<Leaderboards.SubmitScoreResult> prScore=Games.Leaderboards.submitScoreImmediate(gameHelper.getApiClient(),leaderBoardID,score);
		prScore.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() 
		{
			@Override
			public void onResult(Leaderboards.SubmitScoreResult result) 
			{
				Log.d(TAG,"setGplusScore-Submitted: "+score+" ->"+result.getStatus());
			}
		});
	}

	/**
	 * Same flow as setGplusScore, aimed at the accumulated-score board.
	 */
	protected void setGplusAccScore(final long accScore)
	{
		Log.d(TAG,"setGplusAccScore:"+accScore);
		if(!gameHelper.isSignedIn())
		{
			Log.d(TAG,"setGplusAccScore: Not SignedIn");
			return;
		}

		String accLeaderBoardID=UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.leaderboard_high_accumulated_scores);
		PendingResult<Leaderboards.SubmitScoreResult> prAccScore=Games.Leaderboards.submitScoreImmediate(gameHelper.getApiClient(),accLeaderBoardID,accScore);
		prAccScore.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() 
		{
			@Override
			public void onResult(Leaderboards.SubmitScoreResult result) 
			{
				Log.d(TAG,"setGplusAccScore-Submitted "+accScore+" ->"+result.getStatus());
			}
		});
	}

	/**
	 * Higher side wins: local 900 against remote 700 resubmits 900, remote 900 against local 700
	 * stores 900 locally, and equal values do nothing.
	 */
	protected void syncMaxScore(long gplusScore)
	{
		if(getMaxScore()>gplusScore)
			setGplusScore(getMaxScore());
		else if(gplusScore>getMaxScore())
			setMaxScore(gplusScore);
	}

	/**
	 * Same rule for totals: local 4,000 against remote 6,500 stores 6,500 locally.
	 */
	protected void syncAccScore(long gplusAccScore)
	{
		if(getAccScore()>gplusAccScore)
			setGplusAccScore(getAccScore());
		else if(gplusAccScore>getAccScore())
			setAccScore(gplusAccScore);
	}

	/**
	 * Inverts the stored unlock flag, so true means still locked and callers unlock only then.
	 */
	protected Boolean getAchievementLockStatus(int achIndex)
	{
		PrefManager pManager=new PrefManager();
		return !pManager.getAchievementUnlock(achIndex);
		
	}

	protected void unlockAchievement(int achIndex,String achievementID, String msg) 
	{
		// Signed out, the index stays locked, so a later signed-in run unlocks it.
		if(!gameHelper.isSignedIn())
			return;
		Log.d(TAG,"unlockAchievement: Ach: "+achIndex);
		// The unlock is sent without waiting for a result, and the index is then marked unlocked
		// locally so later runs skip it.
		Games.Achievements.unlock(gameHelper.getApiClient(), achievementID);

		PrefManager pManager=new PrefManager();
		pManager.setAchievementUnlock(achIndex);
	}
	
	/**
	 * Indices 1 to 5 test this run's score and 6 to 7 the stored total. Each block is independent,
	 * so a single 1,200 run unlocks 1 to 4 when all are still locked.
	 */
	protected void updateAchievements(long localScore)
	{
		Log.d(TAG,"updateAchievements: "+localScore);
		String achievementID;
		String msg;

		if(localScore>=250)
		{
			if(getAchievementLockStatus(1))
			{
				achievementID=UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.achievement_warmup_run__250_points);
				msg="You unlock the WarmUp-Run achievement. Congratulations!!";
				unlockAchievement(1,achievementID,msg);
			}
		}

		if(localScore>=550)
		{
			if(getAchievementLockStatus(2))
			{
				achievementID=UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.achievement_good_run__550_points);
				msg="You unlock the Good-Run achievement. Congratulations!!";
				unlockAchievement(2,achievementID,msg);
			}

		}

		if(localScore>=750)
		{
			if(getAchievementLockStatus(3))
			{
				achievementID=UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.achievement_excelent_run__750_points);
				msg="You unlock the Excelent-Run achievement. Congratulations!!";
				unlockAchievement(3,achievementID,msg);
			}

		}

		if(localScore>=1000)
		{
			if(getAchievementLockStatus(4))
			{
				achievementID=UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.achievement_amazing_run__1000_points);
				msg="Sweet!! You unlock the Amazing-Run achievement. Congratulations!!";
				unlockAchievement(4,achievementID,msg);
			}

		}

		if(localScore>=1500)
		{
			if(getAchievementLockStatus(5))
			{
				achievementID=UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.achievement_extreme_run__1500_points);
				msg="Great!! You unlock the Extreme-Run achievement. Congratulations!!";
				unlockAchievement(5,achievementID,msg);
			}

		}
					
		// This total already includes the current run because updateScore incremented it first.
		if(getAccScore()>=10000)
		{
			if(getAchievementLockStatus(6))
			{
				achievementID=UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.achievement_constant_runner__10000_accumulated_points);
				msg="Great!! You unlock the Constant-Runner achievement. Congratulations!!";
				unlockAchievement(6,achievementID,msg);
			}

		}

		if(getAccScore()>=50000)
		{
			if(getAchievementLockStatus(7))
			{
				achievementID=UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.achievement_addicted_runner__50000_accumulated_points);
				msg="Awesome!! You unlock the Addicted-Runner achievement. Congratulations!!";
				unlockAchievement(7,achievementID,msg);
			}

		}
					
	}
	

	
	/**
	 * Issues two independent loads whose callbacks may arrive in either order; each sets only its
	 * own rank field and calls its own sync.
	 */
	protected void getDataFromGoogle()
	{
		Log.d(TAG,"getDataFromGoogle");
		// Signed out, no load is issued and the ranks keep their last values.
		if(!gameHelper.isSignedIn())
			return;

		// time span 2, collection 1
		PendingResult<Leaderboards.LoadPlayerScoreResult> phs=Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gameHelper.getApiClient(),
				UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.leaderboard_high_scores), 
				2, 
				1);
				
		phs.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() 
		{
			
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult result) 
			{
				LeaderboardScore lbScore=result.getScore();
				// With no entry returned, the rank becomes "Disconnected" and no sync runs, so the
				// local best stays as it is.
				if(lbScore!=null)
				{
					Log.d(TAG,"onResult-LeaderboardHighScores -> Score: "+lbScore.getRawScore()+" rank:"+lbScore.getDisplayRank());
					gplusScoreRank=lbScore.getDisplayRank();
					syncMaxScore(lbScore.getRawScore());
				}
				else
				{
					Log.d(TAG,"onResult-LeaderboardHighScores -> Result is null");	
					gplusScoreRank="Disconnected";
				}
							
			}
		});
					
		PendingResult<Leaderboards.LoadPlayerScoreResult> aphs=Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gameHelper.getApiClient(),
				UnityPlayer.currentActivity.getResources().getString(com.welrovo.prisonerRunner.R.string.leaderboard_high_accumulated_scores),
				2, 
				1);
				
		// Counterpart of the high-score callback: sets the accumulated rank and reconciles the
		// stored total.
		aphs.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() 
		{
			
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult result) 
			{
				LeaderboardScore lbScore=result.getScore();
				if(lbScore!=null)
				{
					Log.d(TAG,"onResult-LeaderboardAccHighScores -> Score: "+lbScore.getRawScore()+" rank:"+lbScore.getDisplayRank());
					gplusAccScoreRank=lbScore.getDisplayRank();
					syncAccScore(lbScore.getRawScore());		
				}
				else
				{
					Log.d(TAG,"onResult-LeaderboardAccHighScores -> Result is null");	
					gplusAccScoreRank="Disconnected";
				}				
			}
		});

	}




	
}
