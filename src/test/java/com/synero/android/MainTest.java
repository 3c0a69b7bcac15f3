/*
 * Robolectric tests of Main, each starting it through create to resume after a Play services
 * package is installed. The checks go through Main's static methods, which act on the started
 * activity, and through what the library classes write to the log, read with TestSupport. Banner
 * placement, interstitials, the reminder alarm, cross-promotion, the rate prompt, the network
 * check and score submission are covered.
 */
package com.synero.android;

import static com.synero.goldminerdeluxe2.TestSupport.count;
import static com.synero.goldminerdeluxe2.TestSupport.idle;
import static com.synero.goldminerdeluxe2.TestSupport.install;
import static com.synero.goldminerdeluxe2.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.synero.android.utils.PlayGameUtils;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void start() {
		// Installed before setup so that Main already finds the Play services package while
		// starting.
		install("com.google.android.gms");
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	private AdView banner() {
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		// The banner is taken as the decor view's last child, so these checks depend on Main
		// adding it to the window last.
		return (AdView) decor.getChildAt(decor.getChildCount() - 1);
	}

	private int gravity() {
		return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
	}

	@Test
	public void startShowsEngineAndBannerWithoutSigningIn() {
		// The engine layout is the content's first child and its GL surface view sits at index 1.
		ViewGroup engine = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(engine.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
		assertEquals(Gravity.LEFT | Gravity.TOP, gravity());
		assertTrue(Main.hasBannerAds());
		assertTrue(logged("game", "onReceivedBannerAds"));
		assertTrue(logged("EasyTracker", "activityStart Main"));
		// One start of Main counts as one launch in the appirater preferences.
		assertEquals(1, main.getSharedPreferences("appirater", 0).getLong("launch_count", 0));
		assertFalse(PlayGameUtils.isSignedIn());
	}

	@Test
	public void bannerMovesAndHides() {
		// Position 1 puts the banner at right and bottom and true shows it; position 0 with false
		// puts it back at left and top and hides it with GONE.
		Main.locateBannerAds(1, true);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, gravity());
		assertEquals(View.VISIBLE, banner().getVisibility());
		Main.locateBannerAds(0, false);
		assertEquals(Gravity.LEFT | Gravity.TOP, gravity());
		assertEquals(View.GONE, banner().getVisibility());
	}

	@Test
	public void interstitialShowsThenNextOnePreloads() {
		String shown = "interstitial shown " + main.getString(com.synero.goldminerdeluxe2.R.string.interstitial_admob_id);
		Main.showInterstitial();
		// Running the main looper between the two calls lets the next ad load, so the second call
		// also shows and the shown line is counted twice.
		idle();
		Main.showInterstitial();
		assertEquals(2, count("Ads", shown));
	}

	@Test
	public void leavingSetsReminderThatOpensMain() throws Exception {
		// Leaving through pause and stop is what sets the reminder alarm.
		controller.pause().stop();
		assertTrue(logged("EasyTracker", "activityStop Main"));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// The first trigger is seven days ahead, allowing 60,000 ms between Main's clock reading
		// and this one.
		assertEquals(Calendar.getInstance().getTimeInMillis() + 7 * AlarmManager.INTERVAL_DAY, alarm.triggerAtTime, 60000);
		// Firing the alarm's PendingIntent reaches AlarmReceiver; idle delivers the broadcast
		// before the notification is read.
		alarm.operation.send();
		idle();
		Notification notification = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void crossPromotionOpensPageUnlessOtherEditionInstalled() {
		// isAppInstalled also starts an activity: here the web page, because the other edition is
		// missing.
		assertFalse(Main.isAppInstalled());
		assertEquals("http://www.gamestudio.example/url/gmca", shadowOf(main).getNextStartedActivity().getDataString());
		assertFalse(MainUtils.isGMDInstalled());

		ComponentName classic = new ComponentName("com.synero.goldminerclassic", "Start");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
		packageManager.addActivityIfNotPresent(classic);
		// A launcher activity for the package is what makes the edition count as installed, and
		// then the call starts that activity.
		packageManager.addIntentFilterForActivity(classic, launcher);
		assertTrue(Main.isAppInstalled());
		assertEquals(classic, shadowOf(main).getNextStartedActivity().getComponent());
		// isGMDInstalled finds a plain installed package, with no launcher activity registered.
		install("com.synero.goldminerdeluxe");
		assertTrue(MainUtils.isGMDInstalled());
	}

	@Test
	public void ratePromptShows() {
		Main.showRateAppPrompt();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void noNetworkMeansNoInternet() {
		// A null active network is the no-network case.
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(Main.hasActiveInternetConnection(main));
		assertTrue(logged("Log_tag", "No network available!"));
	}

	@Test
	public void highScoreSubmittedOnlyWhenSignedIn() {
		// Nothing is submitted before sign-in; the same call goes through after
		// beginUserInitiatedSignIn.
		Main.submitHighScore("board", 10);
		assertFalse(logged("Games", "submitScore board 10"));
		main.getGameHelper().beginUserInitiatedSignIn();
		Main.submitHighScore("board", 10);
		assertTrue(logged("Games", "submitScore board 10"));
	}
}
