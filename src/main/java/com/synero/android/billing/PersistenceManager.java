package com.synero.android.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the activation state in preferences named after the app code. initialize must run first.
 */
public class PersistenceManager {
	private String mAppCode;
	private SharedPreferences mPreferences;

	protected static PersistenceManager sInstance = null;

	public static PersistenceManager getSharedPersistenceManager() {
		if (sInstance == null) {
			sInstance = new PersistenceManager();
		}
		return sInstance;
	}

	public void initialize(Context context, String appCode) {
		mAppCode = appCode;
		mPreferences = context.getSharedPreferences(appCode, Context.MODE_PRIVATE);
	}

	public String getAppCode() {
		return mAppCode;
	}

	public SharedPreferences getPreferences() {
		return mPreferences;
	}
}
