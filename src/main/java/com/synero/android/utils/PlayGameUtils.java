/*
 * Connects game code to Google Play Games through a singleton holding the BaseGameActivity that
 * Main registers in onCreate. Each helper fetches that activity and its GameHelper on the calling
 * thread, then posts the Play Games call to the UI thread and checks sign-in there. Display
 * helpers start sign-in when the player is signed out, while score and achievement helpers skip
 * the call. Results go back to native code through native methods posted to the GL thread.
 * setBaseGameActivity must run first; otherwise getGameHelper is called on null.
 */
package com.synero.android.utils;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.games.basegameutils.BaseGameActivity;
import com.google.games.basegameutils.GameHelper;
import com.synero.common.SyneroXmlBaseActivity;

public class PlayGameUtils 
{		
	/* Activity instance */
	private BaseGameActivity mBaseGameActivity = null;
	
	/**
	 * Created lazily on first access, without synchronization.
	 */
	protected static PlayGameUtils sInstance = null;

	 /* Get the Activity for operations such as rendering */
	public BaseGameActivity getBaseGameActivity() 
	{
		return mBaseGameActivity;
	}
	
	/* Set the activity */
	public void setBaseGameActivity(BaseGameActivity baseGameActivity)
	{
		this.mBaseGameActivity = baseGameActivity;
	}
	
	public static PlayGameUtils sharedInstance() 
	{
		if (sInstance == null) 
		{
			sInstance = new PlayGameUtils();
		}
		return sInstance;
	}	
	
    public final static String DEBUG_TAG = "PlayGameUtils";	

    static public void showAllLeaderboards()
    {
        // Request code 0 sends the result to the activity's onActivityResult. If the player is
        // signed out, sign-in is started instead, and nothing here reopens the list once sign-in
        // finishes.
        final BaseGameActivity instance = PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper(); 
        instance.runOnUiThread(new Runnable() {			
                @Override
                public void run() {
                    if (gameHelper.isSignedIn()) {
                        instance.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(
                                gameHelper.getApiClient()), 0);
                    } else {
                        gameHelper.beginUserInitiatedSignIn();
                    }
                }
            });         
    }
    
    static public void showAchievements()
    {
        // Same flow as showAllLeaderboards, but opens the achievements screen.
        final BaseGameActivity instance = PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper(); 
        instance.runOnUiThread(new Runnable() {			
            @Override
            public void run() {
                if (gameHelper.isSignedIn()) {
                    instance.startActivityForResult(Games.Achievements.getAchievementsIntent(
                            gameHelper.getApiClient()), 0);
                } else {
                    gameHelper.beginUserInitiatedSignIn();
                }
            }
        });           
    }
    
    static public void showLeaderBoard(final String leaderboardId)
    {
        Log.d(DEBUG_TAG, "showLeaderBoard " + leaderboardId);
		
        // Same flow, for the single leaderboard given by leaderboardId.
        final BaseGameActivity instance = PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper(); 
        instance.runOnUiThread(new Runnable() {			
            @Override
            public void run() {
                if (gameHelper.isSignedIn()) {
                    instance.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                            gameHelper.getApiClient(), leaderboardId), 0);
                } else {
                    gameHelper.beginUserInitiatedSignIn();
                }
            }
        });           
    }   
    
    static public void submitHighScore(final int score, final String leaderboardId)
    {
        Log.d(DEBUG_TAG, "submitHighScore " + score + " " + leaderboardId);
                        
        // The score is dropped when signed out. The arguments come in the reverse order from
        // Main.submitHighScore.
        BaseGameActivity instance = PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper(); 
        instance.runOnUiThread(new Runnable() {			
            @Override
            public void run() {
                if (gameHelper.isSignedIn()) {                                   
                    Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboardId, score);
                }
            }
        });
    }
    
    static public void unlockAchievement(final String achievementId, final int percentComplete)
    {
        // Returns unless the player is signed in and the achievement complete; percentComplete
        // only decides this early return. Below, the achievement is unlocked outright.
        if (!isSignedIn() || percentComplete < 100)
        {
            return;
        }
        
        Log.d(DEBUG_TAG, "unlockAchievement " + achievementId);                
        
        BaseGameActivity instance = PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper(); 
        instance.runOnUiThread(new Runnable() {			
            @Override
            public void run() {
                if (gameHelper.isSignedIn()) {
                    // Uses Achievements.unlock, while the one-argument overload uses
                    // unlockImmediate.
                    Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);                    
                }
            }
        });        
    }
    
    static public void unlockAchievement(final String achievementId)
    {
        Log.d(DEBUG_TAG, "unlockAchievement " + achievementId);
        
        // There is no sign-in check on the calling thread; the only check runs on the UI thread.
        BaseGameActivity instance = PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper(); 
        instance.runOnUiThread(new Runnable() {			
            @Override
            public void run() {
                if (gameHelper.isSignedIn()) {
                    Games.Achievements.unlockImmediate(gameHelper.getApiClient(), achievementId);
                }
            }
        });         
    }  
    
   /**
    * Maps an index through the activity's table. The cast throws ClassCastException unless the
    * stored activity is a SyneroXmlBaseActivity.
    */
   static public void unlockAchievement(final int achievementIndex)
   {
       SyneroXmlBaseActivity activity = (SyneroXmlBaseActivity)PlayGameUtils.sharedInstance().getBaseGameActivity();
       String achievementId = activity.getAchievementIdByIndex(achievementIndex);
       
       unlockAchievement(achievementId);                     
   }
    
    /**
     * Has an empty body, so calling it changes nothing.
     */
    static public void resetAchievements()
    {
    	
    }
    
    /**
     * Check if Google Play Service is available
     */
    static public boolean isAvailable()
    {
    	// Any status other than SUCCESS, such as a missing or outdated Play services, gives false.
    	return GooglePlayServicesUtil.isGooglePlayServicesAvailable(sharedInstance().getBaseGameActivity()) == ConnectionResult.SUCCESS;
    }
    
    static public boolean isSignedIn()
    {
        BaseGameActivity instance = PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper();              
        // Unlike the other helpers, this reads sign-in state on the calling thread.
        return gameHelper.isSignedIn();
    }
    
    static public void signIn()
    {
    	
        BaseGameActivity instance = PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper(); 
        instance.runOnUiThread(new Runnable() {			
            @Override
            public void run() {
                // Starts user sign-in unconditionally, even when already signed in.
                gameHelper.beginUserInitiatedSignIn();     
            }
        });                  
    }
    
    static public void signOut()
    {                 
        BaseGameActivity instance = PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper();  
        
        instance.runOnUiThread(new Runnable() {			
            @Override
            public void run() {
                gameHelper.signOut();     
            }
        });                  
        
        // Posted to the GL thread independently of the UI-thread sign-out. Native code is told
        // without waiting for gameHelper.signOut to run.
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnSignedOut();
            }
        });        
    }       
    
    static public void submitScore(final int leaderboardIndex, final int score)
    {
        // The cast throws ClassCastException unless the activity is a SyneroXmlBaseActivity. The
        // index is mapped to a leaderboard id inside the UI runnable.
        final SyneroXmlBaseActivity instance = (SyneroXmlBaseActivity)PlayGameUtils.sharedInstance().getBaseGameActivity();
        final GameHelper gameHelper = instance.getGameHelper();  
        
        instance.runOnUiThread(new Runnable() {			
            @Override
            public void run() {
                if (gameHelper.isSignedIn()) {
                    Games.Leaderboards.submitScore(gameHelper.getApiClient(), instance.getLeaderboardIdByIndex(leaderboardIndex), score);                    
                }
            }
        });  
        
        instance.runOnGLThread(new Runnable() {			
            @Override
            public void run() {
                if (gameHelper.isSignedIn()) {
                    // Sends 0 when signed in and 1 otherwise. The value reflects sign-in state
                    // when the GL thread runs, not whether the submission succeeded.
                    nativeOnScoreReported(0);
                } else {
                    nativeOnScoreReported(1);
                }
            }
        });
    }
    
    /**
     * Implemented in the native library that Main loads. The GL-thread callbacks in this class
     * call these methods.
     */
    static public native void nativeOnSignedIn(int code);
    static public native void nativeOnSignedOut();
    static public native boolean nativeIsAutoSignIn();
    static public native void nativeOnScoreReported(int code);
}
