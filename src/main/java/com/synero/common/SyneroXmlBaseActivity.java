/*
 * Base activity for Cocos2d-x game variants that builds the screen, runs ads, checks paid
 * activation and passes Play Games sign-in results to native code. init places an edit text and
 * the GL game view in the layout's frame, loads the banner and interstitial ads, and for non-free
 * partner configs sets up persistence. Each onStart runs verifyActivation, which shares
 * mActivationController and mWaitingDialog with myActivationCallback across the SMS and trial
 * dialogs. The static helpers look up the running activity through getContext() and start browser,
 * mail or ad actions from it, so init must have run before showInterstitialAd is called.
 */
package com.synero.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.games.basegameutils.BaseGameActivity;
import com.synero.android.billing.ActivationCallback;
import com.synero.android.billing.ActivationController;
import com.synero.android.billing.PersistenceManager;
import com.synero.android.utils.DialogUtils;
import com.synero.android.utils.PlayGameUtils;
import com.synero.variant.BasePartnerConfig;

import java.security.MessageDigest;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxRenderer;

public abstract class SyneroXmlBaseActivity extends BaseGameActivity {

	
	/**
	 * Each id is added as a test device to both the banner and the interstitial requests built
	 * below; an empty array would build plain requests.
	 */
	private static final String[] TestDeviceIds = {
		"B3EEABB8EE11C2BE770B684D95219ECB",	
	};
	
	protected AdView mAdView;
	protected PublisherInterstitialAd mInterstitial;
	
	/**
	 * Request code given to startActivityForResult by the static launchers; this class does not
	 * override onActivityResult.
	 */
	private static final int RC_UNUSED = 5001;
	private static final String DEBUG_TAG = "SyneroBaseActivity";
	
	/**
	 * Created again by verifyActivation on each start of a non-free build, and read later by the
	 * dialog listeners and myActivationCallback.
	 */
	protected ActivationController mActivationController;
	/**
	 * Shown once an SMS activation request starts; dismissed by the callback's onFinal or by the
	 * next verifyActivation.
	 */
	protected Dialog mWaitingDialog;

	protected abstract String getAppName();

	/**
	 * Builds the request for the banner AdView; getPublisherAdRequest builds the doubleclick
	 * request type that the interstitial takes, with the same test devices.
	 */
	public AdRequest getAdRequest(){
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		for(int j = 0; j < TestDeviceIds.length; ++j){
			adRequestBuilder.addTestDevice(TestDeviceIds[j]);
		}
		
		return adRequestBuilder.build();
	}
	
	public PublisherAdRequest getPublisherAdRequest(){
		PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
		for(int j = 0; j < TestDeviceIds.length; ++j){
			adRequestBuilder.addTestDevice(TestDeviceIds[j]);
		}
		
		return adRequestBuilder.build();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the PlayGameUtils singleton so later sign-in work can reach
		// it.
		PlayGameUtils.sharedInstance().setBaseGameActivity(this);
		Log.i(DEBUG_TAG, "Game Play Services connect on start: " + PlayGameUtils.nativeIsAutoSignIn());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics session start, paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this);
		

		// check activation setting
		verifyActivation();	
	}


	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	protected abstract String getAppCode();

	protected abstract String getAdUnitId();
	
	protected abstract int getBannerAdsViewId();

	protected abstract int getLayoutId();

	protected abstract int getGameViewId();
	
	public abstract String getAchievementIdByIndex(int nIndex);
	
	public abstract String getLeaderboardIdByIndex(int nIndex);
	
	@Override
	public void init() {
		// The layout must be set first, because every findViewById below looks inside it.
		setContentView(getLayoutId());
		FrameLayout framelayout = (FrameLayout) findViewById(getGameViewId()); 
		ViewGroup.LayoutParams edittext_layout_params =
		new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
		Cocos2dxEditText edittext =
		new Cocos2dxEditText(this);
		edittext.setLayoutParams(edittext_layout_params);
		framelayout.addView(edittext);
		// The edit text is added first, so the GL view, added after it, is drawn above it in the
		// FrameLayout.
		mGLSurfaceView = onCreateView();
		framelayout.addView(mGLSurfaceView);
		if (isAndroidEmulator()) {
			// On emulators asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil.
			mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		}
		mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		mGLSurfaceView.setCocos2dxEditText(edittext);
		// The view with getBannerAdsViewId must be an AdView in the layout from getLayoutId, as
		// this cast requires.
		mAdView = (AdView) findViewById(getBannerAdsViewId());
		mAdView.loadAd(getAdRequest());
		// Create the interstitial.
		mInterstitial = new PublisherInterstitialAd(this);
	    mInterstitial.setAdUnitId(getAdUnitId());

	    // Load ads into Interstitial Ads
	    mInterstitial.loadAd(getPublisherAdRequest());
	    // The listener only logs whether the interstitial loaded or why it failed.
	    mInterstitial.setAdListener(mAdListener);
	    
	    // The banner is requested either way; GONE also removes it from the layout space, not just
	    // from view.
	    if (BasePartnerConfig.getSharedPartnerConfig().shouldDisplayAds()){
			mAdView.setVisibility(View.VISIBLE);
		}
		else {
			mAdView.setVisibility(View.GONE);
		}
	    
	    	// Same isFree test that verifyActivation uses, so persistence is set up only for
	    	// builds that go through activation.
	    	if (!BasePartnerConfig.getSharedPartnerConfig().isFree()) {
			PersistenceManager.getSharedPersistenceManager().initialize(this, getAppCode());
		}
	}

	/////////Start of Interstitial ads//////////

	// Listener for Interstitial Ads
	private AdListener mAdListener = new AdListener(){
		
		public void onAdLoaded(){
			Log.i(DEBUG_TAG, "Interstitial Ads loaded");
		}
		
		// Maps the ad error code to a short text for the log; any code not listed logs as "Unknown
		// error".
		public void onAdFailedToLoad(int errorCode){
			String errorReason = "";
			
			switch(errorCode) {
        	case AdRequest.ERROR_CODE_INTERNAL_ERROR:
        		errorReason = "Internal error";
        		break;
        	case AdRequest.ERROR_CODE_INVALID_REQUEST:
        		errorReason = "Invalid request";
        		break;
        	case AdRequest.ERROR_CODE_NETWORK_ERROR:
        		errorReason = "Network Error";
        		break;
        	case AdRequest.ERROR_CODE_NO_FILL:
        		errorReason = "No fill";
        		break;
        	default :
        		errorReason = "Unknown error";
        		break;
        }
			
		Log.i(DEBUG_TAG, errorReason);
		}

		@Override
		public void onAdOpened() {
		}
		@Override
		public void onAdClosed() {
		}
		@Override
		public void onAdLeftApplication() {
		}
	};
	
	// verify activation
	private void verifyActivation() {
		if (!BasePartnerConfig.getSharedPartnerConfig().isFree()) {
			mActivationController = new ActivationController(this);
			// A waiting dialog left from an earlier start is closed before any new activation
			// dialog appears.
			if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
				mWaitingDialog.dismiss();
			}
			if (!mActivationController.isActivated()) {
				// With an expired trial the choices are SMS activation or Cancel, which finishes
				// the activity; otherwise the user may activate by SMS or start a trial.
				if (mActivationController.hasTrial() && mActivationController.isTrialExpired()) {
					DialogUtils.showQuestionDialog(this, 
							getString(R.string.title_activation),
							getString(R.string.message_trial_expired), 
							getString(R.string.title_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mActivationController.activateBySMS15k(myActivationCallback);
									// The waiting dialog stays up until myActivationCallback's
									// onFinal dismisses it.
									mWaitingDialog = DialogUtils.showWaitingDialog(SyneroXmlBaseActivity.this);
								}
							}, 
							getString(R.string.title_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
				}
				else {
					// The activation message is formatted with the partner config's SMS value.
					DialogUtils.showQuestionDialog(this, 
							getString(R.string.title_activation),
							getString(R.string.message_activation, BasePartnerConfig.getSharedPartnerConfig().getSMS15k()), 
							getString(R.string.title_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mActivationController.activateBySMS15k(myActivationCallback);
									mWaitingDialog = DialogUtils.showWaitingDialog(SyneroXmlBaseActivity.this);
								}
							}, 
							getString(R.string.title_try), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mActivationController.startTrial();
								}
							});
								
				}
				
			}
		}
	}
	
	private ActivationCallback myActivationCallback = new ActivationCallback() {
		@Override
		public void onSuccess() {
			//Success
			DialogUtils.showMessageDialog(SyneroXmlBaseActivity.this,
					SyneroXmlBaseActivity.this.getString(R.string.title_activation), 
					SyneroXmlBaseActivity.this.getString(R.string.message_success_activation),
					SyneroXmlBaseActivity.this.getString(R.string.title_ok)
					);
			// Marks the controller activated, so the next verifyActivation shows no dialog.
			mActivationController.setActivated(true);
		}

		@Override
		public void onFailure() {
			//fail. 
			boolean isTrialExpired = mActivationController.hasTrial() && mActivationController.isTrialExpired();
			// Example: hasTrial true and isTrialExpired true gives a Cancel button that finishes
			// the activity; any other case gives Try, which starts the trial.
			String negText = isTrialExpired ? getString(R.string.title_cancel) : getString(R.string.title_try);
			DialogInterface.OnClickListener negOnClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (isTrialExpired) {
						finish(); //go back.
					}
					else {
						mActivationController.startTrial();        							
					}
				}
			};
			// Only the expired-trial case shows a dialog here; in other cases onFailure shows
			// nothing.
			if (isTrialExpired) { //force activate.
				DialogUtils.showQuestionDialog(SyneroXmlBaseActivity.this,
						getString(R.string.title_activation), 
						getString(R.string.message_fail_activation),
						getString(R.string.title_ok), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Retrying passes the same callback again, so repeated failures
								// return to this dialog until success or Cancel.
								mActivationController.activateBySMS15k(myActivationCallback);
								mWaitingDialog = DialogUtils.showWaitingDialog(SyneroXmlBaseActivity.this);
							}
						}, 
						negText, negOnClickListener);
			}
		}

		@Override
		public void onFinal() {
			// Closes the waiting dialog that was opened when the SMS request began.
			if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
				mWaitingDialog.dismiss();
			}
		}
	};
	
	//Open web url
	public static void openURL(String url) {
		// getContext() comes from the base activity; the cast requires the current context to be
		// this class or a subclass.
		SyneroXmlBaseActivity context = (SyneroXmlBaseActivity)getContext();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivityForResult(browserIntent, RC_UNUSED);
	}
	
	//Open the more-games link
	public static void openMoreGames() {
		String url= BasePartnerConfig.getSharedPartnerConfig().getMoreGamesLink();
		openURL(url);
	}
	
	@Override
	public void onSignInFailed() {
		// Sign-in results are passed to native code on the GL thread: 1 for failure here, 0 for
		// success below.
		runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
	            PlayGameUtils.nativeOnSignedIn(1);
	        }
	    });
	}

	@Override
	public void onSignInSucceeded() {
		runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
	            PlayGameUtils.nativeOnSignedIn(0);
	        }
	    });
	}
	
	public static void openFacebookPage(String facebookId) {
		Intent fbIntent;
		SyneroXmlBaseActivity context = (SyneroXmlBaseActivity)getContext();
		try {
			// throws if the Facebook app is not installed
			getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
			// When the package lookup succeeds, the profile is opened through the app's own URI
			// scheme.
			fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + facebookId));
		} catch (Exception e) {
			// Any exception from the lookup, including a missing package, falls back to the web
			// page for the same id.
			fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + facebookId));
		}
		context.startActivityForResult(fbIntent, RC_UNUSED);
	}
	
	public static void sendFeedbackByMail() {
		SyneroXmlBaseActivity context = (SyneroXmlBaseActivity)getContext();
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// This MIME type makes the chooser offer mail apps for the ACTION_SEND intent.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getContext().getString(R.string.feedback_mail_addr)});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedbacks for " + context.getAppName());
		// The body is a numbered template with three blank points for the user to fill in, headed
		// by the app name from getAppName.
		String bodyText = "I have feedbacks for " + context.getAppName() + ":\n" +
				"1.\n2.\n3.\n\n" +
				"I accept to send the follow information to developers to improve the application.\n";
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
		
		context.startActivityForResult(Intent.createChooser(emailIntent, "Send a feedback..."), RC_UNUSED);
	}
	
	/**
	 * Hex-encodes the SHA-1 of the first signing certificate. Each byte gives two digits, so 0x0A
	 * becomes "0A" and the result is 40 characters. Any exception returns an empty string.
	 */
	public static String getSHA1FingerprintSignature() {
		String hash = "";
		try {
			PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(info.signatures[0].toByteArray());
			byte[] shaHash=md.digest();
		    for (byte b : shaHash) {
		        hash+=String.format("%02x", b & 0xff);
		    }
		    // Locale.US keeps the hex letters the same whatever the device locale is.
		    hash = hash.toUpperCase(Locale.US);
			Log.e("hash key", "hash=" + hash);
		} catch (Exception e) {
			Log.e("name not found", e.toString());
			hash = "";
		}
		return hash;
	}
	
	/**
	 * Ad calls are posted to the UI thread; when the interstitial is not loaded yet, a new load is
	 * started so a later call can show it.
	 */
	public static void showInterstitialAd() {
		if (BasePartnerConfig.getSharedPartnerConfig().shouldDisplayAds()) {
			final SyneroXmlBaseActivity instance = (SyneroXmlBaseActivity)getContext();
				if ((BasePartnerConfig.getSharedPartnerConfig().shouldDisplayAds()))
			{
				instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {		
						if (instance.mInterstitial.isLoaded()) {
							instance.mInterstitial.show();
				    	} else {
				    		Log.i(DEBUG_TAG, "Interstitial ad was not ready to be shown. Reload a new ad.");
				    		// This reload builds its request inline with one test device id
				    		// instead of calling getPublisherAdRequest.
				    		instance.mInterstitial.loadAd(new PublisherAdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
				    	}
					}
				
				});
			}

		}
		
	}
	
}
