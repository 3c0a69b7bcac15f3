package com.google.games.basegameutils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for BaseGameUtils' GameHelper (no account service here): sign-in succeeds at once where
 * the device has Google Play services, and fails where it has not.
 */
public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final Context mContext;
	private final GameHelperListener mListener;
	private final GoogleApiClient mApiClient = new GoogleApiClient();
	private int mMaxAutoSignInAttempts = 3;
	private boolean mSignedIn = false;

	public GameHelper(Context context, GameHelperListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void setMaxAutoSignInAttempts(int max) {
		mMaxAutoSignInAttempts = max;
	}

	void onStart() {
		if (mMaxAutoSignInAttempts > 0 && !mSignedIn) {
			beginUserInitiatedSignIn();
		}
	}

	public void beginUserInitiatedSignIn() {
		// Sign-in finishes here before the method returns, and the listener is called at once;
		// BaseGameUtils instead connects the client and reports the outcome later through its
		// callbacks.
		mSignedIn = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
		if (mSignedIn) {
			mListener.onSignInSucceeded();
		} else {
			mListener.onSignInFailed();
		}
	}

	public void signOut() {
		mSignedIn = false;
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}
}
