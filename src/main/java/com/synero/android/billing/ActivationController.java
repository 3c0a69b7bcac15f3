/*
 * Trial and activation state live as keys in the preferences that PersistenceManager hands over at
 * construction, so PersistenceManager.initialize has to run before this class is built. startTrial
 * stamps the first start and isTrialExpired measures from it. activateBySMS15k registers a
 * one-shot receiver for the SMS-sent broadcast, sends the SMS and reports through the callback,
 * but stores nothing, so calling setActivated is left to the callback.
 */
package com.synero.android.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.telephony.SmsManager;

import com.synero.variant.BasePartnerConfig;

/**
 * Activation and trial of a non-free build, kept by the PersistenceManager. Activation sends the
 * app code by SMS to the partner's number; the SMS's sent status decides the outcome.
 */
public class ActivationController {
	private static final String ACTION_SMS_SENT = "com.synero.android.billing.SMS_SENT";
	/**
	 * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
	 */
	private static final long TRIAL_LENGTH = 3 * 24 * 60 * 60 * 1000L;
	private static final String KEY_ACTIVATED = "activated";
	private static final String KEY_TRIAL_START = "trial_start";

	private Activity mActivity;
	private SharedPreferences mPreferences;

	public ActivationController(Activity activity) {
		mActivity = activity;
		mPreferences = PersistenceManager.getSharedPersistenceManager().getPreferences();
	}

	public boolean isActivated() {
		return mPreferences.getBoolean(KEY_ACTIVATED, false);
	}

	public void setActivated(boolean activated) {
		mPreferences.edit().putBoolean(KEY_ACTIVATED, activated).apply();
	}

	public boolean hasTrial() {
		return mPreferences.contains(KEY_TRIAL_START);
	}

	public boolean isTrialExpired() {
		// With no start stored the default 0 makes the elapsed time huge, so this reads expired; a
		// start two days back gives 172,800,000 < 259,200,000, not expired, and exactly three days
		// counts as expired.
		return System.currentTimeMillis() - mPreferences.getLong(KEY_TRIAL_START, 0) >= TRIAL_LENGTH;
	}

	/* Records the trial's start once; a later call does not restart it. */
	public void startTrial() {
		if (!hasTrial()) {
			mPreferences.edit().putLong(KEY_TRIAL_START, System.currentTimeMillis()).apply();
		}
	}

	public void activateBySMS15k(final ActivationCallback callback) {
		mActivity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Unregistering first limits this receiver to a single broadcast.
				mActivity.unregisterReceiver(this);
				// The result code is the one SmsManager sets on the sent PendingIntent; RESULT_OK
				// means the SMS left the device.
				if (getResultCode() == Activity.RESULT_OK) {
					callback.onSuccess();
				} else {
					callback.onFailure();
				}
				callback.onFinal();
			}
		}, new IntentFilter(ACTION_SMS_SENT));
		// setPackage keeps the sent broadcast inside this app.
		Intent sent = new Intent(ACTION_SMS_SENT).setPackage(mActivity.getPackageName());
		SmsManager.getDefault().sendTextMessage(BasePartnerConfig.getSharedPartnerConfig().getSMS15k(), null,
				PersistenceManager.getSharedPersistenceManager().getAppCode(),
				PendingIntent.getBroadcast(mActivity, 0, sent, 0), null);
	}
}
