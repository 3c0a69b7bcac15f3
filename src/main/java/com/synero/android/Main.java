/*
 * Runs the game's native library inside a Play Games activity and gives native code static entry
 * points for ads, leaderboards, rating prompts, app checks and a reminder alarm. onCreate stores
 * the activity in a static field and registers it with the utility singletons, then builds the
 * alarm's PendingIntent. init adds an AdMob banner over the game view and preloads an
 * interstitial. The static methods reach the activity through that field and post view and ad work
 * to the UI thread, so onCreate and init must run before they are called. Each time the activity
 * stops, the reminder alarm is scheduled again.
 */
package com.synero.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.games.basegameutils.BaseGameActivity;
import com.google.games.basegameutils.GameHelper;
import com.sbstrm.appirater.Appirater;
import com.synero.android.utils.ActivityUtils;
import com.synero.android.utils.PlayGameUtils;
import com.synero.goldminerdeluxe2.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Main extends BaseGameActivity {
	static {
		// Loads the native library "game" when the class is initialized, so native methods such as
		// onReceivedBannerAds can bind before any instance exists.
		System.loadLibrary("game");
	}	
	private static final String LOG_TAG = "Log_tag";
	private AdView mAdView;
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	
	/**
	 * Set in onCreate. The static methods dereference it, so calling them before onCreate throws
	 * NullPointerException.
	 */
	private static Main instance = null;
	/**
	 * Set by the banner listener on the first successful load. Nothing here clears it, so it stays
	 * true even if later loads fail.
	 */
	private static boolean alreadyHasAds = false;
	/**
	 * Each preloadInterstitial call replaces this with a fresh ad, so it always refers to the most
	 * recently requested interstitial.
	 */
	private InterstitialAd interstitial;
	
	/**
	 * Implemented in the native library and called from the banner listener on the UI thread.
	 */
	public native void onReceivedBannerAds();
	
	protected static Main sInstance = null;

	/* Get the shared instance, creating it if needed */
	public static Main sharedInstance()
	{	
		if (sInstance == null) {
			sInstance = new Main();
		}
		return sInstance;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		ActivityUtils.sharedInstance().setActivity(this);		
		PlayGameUtils.sharedInstance().setBaseGameActivity(this);
		MainUtils.setContext(this);
		// Appirater
		Appirater.appLaunched(this);
		// With zero automatic attempts, the helper does not start Play Games sign-in at launch.
		// Sign-in begins only when PlayGameUtils starts it on demand.
		getGameHelper().setMaxAutoSignInAttempts(0);
		//start alarmReceiver
		Intent myIntent = new Intent(this, AlarmReceiver.class);
	    	// The static startAlarm passes this PendingIntent to AlarmManager, so onCreate must
	    	// have run before any alarm is scheduled.
	    	pendingIntent = PendingIntent.getBroadcast(getContext(), 0, myIntent, 0);
	}
	
	@Override
	protected void onDestroy() {
		// The banner exists only after init, so this check covers an activity destroyed before
		// init ran.
		if (mAdView != null) {
			mAdView.destroy();
		}		
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Ends the analytics session that onStart began. It then schedules the reminder alarm
		// every time the activity leaves the foreground.
		EasyTracker.getInstance().activityStop(this);
		
		//set alarm when we exit app
		startAlarm();
		Log.d(LOG_TAG, "App exits");
	}
	
	// google ads
	
	@Override
	public void init() {
		super.init();

		// The content view's root is cast to FrameLayout so the banner can be laid over the game
		// view, anchored top-left, until locateBannerAds moves it.
		FrameLayout view = (FrameLayout) findViewById(android.R.id.content).getRootView();
		
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(getString(R.string.admob_id));
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("gmAd", "receive ads");
				// The flag is set before the native callback, so hasBannerAds already returns true
				// if native code queries it during the callback.
				alreadyHasAds = true;
				onReceivedBannerAds();
			}
		});		
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;		
		view.addView(mAdView, params);
		mAdView.loadAd(new AdRequest.Builder().build());
		
		// This creates the interstitial that showInterstitial dereferences, so init must run
		// before showInterstitial.
		preloadInterstitial();
		
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {

	}

	public static void signIn() {

	}

	@Override
	public void signOut() {

	}

	public static boolean hasBannerAds() {
		return alreadyHasAds;
	}
	
	public static void submitHighScore(final String idName,final int score) {
		// The helper is fetched on the calling thread, but sign-in is checked on the UI thread.
		// When signed out, the score is dropped and no sign-in is started.
		final GameHelper gameHelper = instance.getGameHelper(); 
		instance.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if (gameHelper.isSignedIn()) {
					Games.Leaderboards.submitScore(gameHelper.getApiClient(), idName, score);					
				} 
			}
		});
	}

	public static void locateBannerAds(final int pos, final boolean visible) {
		instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// 0 is top-left and 1 is bottom-right. Any other value leaves the banner where it
				// is. visible shows or hides it wherever it is.
				instance.mAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
				switch (pos) {
				
				case 0:		
	
					FrameLayout.LayoutParams paramsTopLeft = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					paramsTopLeft.gravity = Gravity.LEFT | Gravity.TOP;
					// Setting new layout params on the existing view moves it. Case 0 restores the
					// same gravity init used.
					instance.mAdView.setLayoutParams(paramsTopLeft);				
					break;
	
				case 1:
					FrameLayout.LayoutParams paramsBottomRight = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					paramsBottomRight.gravity = Gravity.RIGHT | Gravity.BOTTOM;
					instance.mAdView.setLayoutParams(paramsBottomRight);				
					break;
					
				}
			}
		});
	}

	public static void showInterstitial() {
		instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// An interstitial that has not finished loading makes this call do nothing. After
				// one is shown, a new one is requested so a later call has an ad ready.
				if (instance.interstitial.isLoaded() ) {
					instance.interstitial.show();
					instance.preloadInterstitial();
				}
			}
		});
	}
	protected void preloadInterstitial() {
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getString(R.string.interstitial_admob_id));
	    
	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);			
	}
	
	/**
	 * On the UI thread this only schedules the reminder alarm; the activity itself is not finished
	 * here.
	 */
	public static void finishActivity(){
		instance.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				startAlarm();
			}
		});
	}
	
	/**
	 * Every call reuses the same PendingIntent, so AlarmManager replaces an earlier alarm for it
	 * rather than adding a second one.
	 */
	private static PendingIntent pendingIntent;
	public static void startAlarm() {
		
		Log.d(LOG_TAG, "Alarm is set successfully");
		Calendar c = Calendar.getInstance(); 
	    
	    // Worked example: a call at 10:00 on the 3rd gives a first alarm at 10:00 on the 10th,
	    // then one every 24 hours. Because onStop calls this on each exit, the first firing keeps
	    // moving seven days past the latest exit.
	    c.add(Calendar.DAY_OF_MONTH, 7);
	    
	    long firstTime= c.getTimeInMillis();
	    AlarmManager am=(AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
    		// RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast to
    		// AlarmReceiver.
    		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY, pendingIntent);	
	    
	}	
	
	public static boolean checkIfAppIsInstalled(Context context, String packageName)
	{
	    PackageManager pm = context.getPackageManager();
	    boolean installed = false;
	    try 
	    {
	       // Only whether this throws NameNotFoundException matters; the returned package info is
	       // discarded.
	       pm.getPackageInfo(
	    		   packageName,
	           PackageManager.GET_ACTIVITIES);
	       installed = true;
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {
	       installed = false;
	    }
	 
	    return installed;
	}
	/**
	 * For the chosen edition, this launches the app through its launch intent when installed, or
	 * opens a link through ActivityUtils.openURL when not. It returns whether that package was
	 * installed.
	 */
	public static boolean isAppInstalled() {
		boolean isAppInstalled;
		if ( "DELUXE".equals("CLASSIC") ) {
			String packName = "com.synero.goldminerdeluxe2";
			isAppInstalled = checkIfAppIsInstalled(getContext(), packName);			
			if(isAppInstalled) {
				//This intent will help you to launch if the package is already installed
		        Intent LaunchIntent = getContext().getPackageManager()
		            .getLaunchIntentForPackage( packName );
		        getContext().startActivity(LaunchIntent); 
		        System.out.println("App already installed on your phone");
			} else {
				ActivityUtils.openURL("http://www.gamestudio.example/url/gmda");
				System.out.println("App is NOT installed on your phone");		
			}
			
		} else {
			String packName = "com.synero.goldminerclassic";
			isAppInstalled = checkIfAppIsInstalled(getContext(), packName);			
			if(isAppInstalled) {
				//This intent will help you to launch if the package is already installed
		        Intent LaunchIntent = getContext().getPackageManager()
		            .getLaunchIntentForPackage( packName );
		        getContext().startActivity(LaunchIntent); 
		        System.out.println("App already installed on your phone");
			} else {
				ActivityUtils.openURL("http://www.gamestudio.example/url/gmca");
				System.out.println("App is NOT installed on your phone");		
			}
			
		}

		return isAppInstalled;
	}
	
	/**
	 * Only logs the outcome. The check makes an HTTP request on the calling thread and can block
	 * for up to the connect timeout.
	 */
	public static void testInternetConnection() {
		if ( hasActiveInternetConnection( getContext() ) ) {
			Log.d(LOG_TAG, "Yayyyy, we have the internet connection!");
		} else {
			Log.d(LOG_TAG, "Ewww, someone broke the internet :(");
		}
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
		        .getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network means the device has no default connection. A non-null one does
		// not prove the internet is reachable, so hasActiveInternetConnection also sends a
		// request.
		return activeNetworkInfo != null;
	}

	/**
	 * Runs two checks: first a local network lookup, then an HTTP request. It returns true only
	 * for response code 200, so a redirect, any other status or an IOException (which is logged)
	 * gives false.
	 */
	public static boolean hasActiveInternetConnection(Context context) {
	    if (isNetworkAvailable(context)) {
	        try {
	            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com")
	                    .openConnection());
	            urlc.setRequestProperty("User-Agent", "Test");
	            urlc.setRequestProperty("Connection", "close");
	            // Bounds only the TCP connect at 1500 ms; reading the response has no timeout set
	            // here.
	            urlc.setConnectTimeout(1500);
	            try {
	                urlc.connect();
	                return (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
	            } finally {
	                // The finally block disconnects whether getResponseCode returned or threw. The
	                // "Connection: close" header asks the server not to keep the socket alive.
	                urlc.disconnect();
	            }
	        } catch (IOException e) {
	            Log.e(LOG_TAG, "Error checking internet connection", e);
	        }
	    } else {
	        Log.d(LOG_TAG, "No network available!");
	    }
	    return false;
	}
	
	public static void showRateAppPrompt(){
		instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The prompt is given the Cocos2dx context rather than the static instance field.
				Appirater.showRateAppPrompt(Cocos2dxActivity.getContext());
			}
		});
	}
    
}
