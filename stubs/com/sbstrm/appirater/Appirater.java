package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Replacement for the Appirater rate prompt, which no registry serves: it counts the app's launches
 * and asks the player to rate the app once enough launches and days have passed, unless the player
 * has rated it or declined.
 */
public class Appirater {
	private static final int LAUNCHES_UNTIL_PROMPT = 10;
	private static final long MILLIS_UNTIL_PROMPT = 3 * 24 * 60 * 60 * 1000L;

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
	}

	public static void appLaunched(Context context) {
		SharedPreferences prefs = preferences(context);
		if (prefs.getBoolean("dontshow", false)) {
			return;
		}
		long now = System.currentTimeMillis();
		long launches = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", now);
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).apply();
		if (launches >= LAUNCHES_UNTIL_PROMPT && now - firstLaunch >= MILLIS_UNTIL_PROMPT) {
			showRateAppPrompt(context);
		}
	}

	public static void showRateAppPrompt(final Context context) {
		final SharedPreferences prefs = preferences(context);
		String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEUTRAL) {
					prefs.edit().remove("launch_count").remove("date_firstlaunch").apply();
					return;
				}
				if (which == DialogInterface.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
				prefs.edit().putBoolean("dontshow", true).apply();
			}
		};
		new AlertDialog.Builder(context)
				.setTitle("Rate " + appName)
				.setMessage("If you enjoy playing " + appName + ", would you mind taking a moment to rate it?")
				.setPositiveButton("Rate " + appName, listener)
				.setNeutralButton("Remind me later", listener)
				.setNegativeButton("No, thanks", listener)
				.show();
	}
}
