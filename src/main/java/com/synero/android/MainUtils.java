/*
 * Holds a static Context that Main.onCreate sets, plus small queries for package presence, a
 * release flag and a link.
 */
package com.synero.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class MainUtils {
	private static Context context = null;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		MainUtils.context = context;
	}

	public static boolean isGMDInstalled() {
		Log.v("GoldMiner-MainUtils", "In isGMDInstalled" + MainUtils.context);
		// Starts as true and becomes false only when the package lookup throws
		// NameNotFoundException. Calling this before setContext throws NullPointerException.
		boolean app_installed = true;
		PackageManager packageManager = getContext().getPackageManager();
		try {
			packageManager.getPackageInfo("com.synero.goldminerdeluxe", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			app_installed = false;
		}
		return app_installed;
	}

	public static boolean isRelease(){
		// Returns a constant; there is no build check.
		return true;
	}

	/* Return URL for more game. */
	public static String getMoreGamesLink()
	{
		return "http://www.gamestudio.example/url/a";
	}

	public static void performFullScreen()
	{

	}	
}
