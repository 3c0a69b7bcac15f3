package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

/** Stand-in for Google Analytics' EasyTracker (no analytics service here): it logs each activity start and stop. */
public class EasyTracker {
	private static final EasyTracker sInstance = new EasyTracker();

	public static EasyTracker getInstance() {
		return sInstance;
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "activityStop " + activity.getClass().getSimpleName());
	}
}
