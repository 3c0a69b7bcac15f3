package com.synero.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Holds the running activity for the static helpers. setActivity must run first.
 */
public class ActivityUtils {
	private Activity mActivity = null;

	protected static ActivityUtils sInstance = null;

	public static ActivityUtils sharedInstance() {
		if (sInstance == null) {
			sInstance = new ActivityUtils();
		}
		return sInstance;
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	//Open web url in a browser
	public static void openURL(String url) {
		sharedInstance().mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
