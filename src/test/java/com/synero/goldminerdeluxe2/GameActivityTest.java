/*
 * Robolectric tests of GameActivity through SyneroXmlBaseActivity: the activation and trial
 * dialogs, a free build, links, the signature fingerprint and interstitials. activateBySMS drives
 * the activation path from the OK answer to the SMS result, and twoDaysPass shifts the stored
 * trial start to fake elapsed time. Preferences outlive each activity within a test, so later
 * starts see earlier answers.
 */
package com.synero.goldminerdeluxe2;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.synero.goldminerdeluxe2.TestSupport.count;
import static com.synero.goldminerdeluxe2.TestSupport.idle;
import static com.synero.goldminerdeluxe2.TestSupport.install;
import static com.synero.goldminerdeluxe2.TestSupport.logged;
import static com.synero.goldminerdeluxe2.TestSupport.useConfig;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;

import com.synero.android.MainUtils;
import com.synero.android.billing.ActivationController;
import com.synero.common.SyneroXmlBaseActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@After
	public void shippedConfig() {
		// useConfig replaces a static shared by all tests, so each test ends by restoring the
		// shipped config: not free, with ads.
		useConfig(false, true);
	}

	private GameActivity start() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void answer(int button) {
		dialog().getButton(button).performClick();
		// Idling runs what the click posted to the main looper, such as the next dialog.
		idle();
	}

	/* Answers OK, checks the SMS and the waiting dialog, and sends back the SMS's sent status. */
	private static void activateBySMS(Activity activity, int sentStatus) {
		answer(BUTTON_POSITIVE);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The SMS goes to the number from BasePartnerConfig and carries the app code as its text.
		assertEquals("8785", sms.getDestinationAddress());
		assertEquals(activity.getString(R.string.app_code), sms.getText());
		// Sent as an ordered broadcast so that sentStatus becomes the result code the receiver
		// reads with getResultCode.
		activity.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, sentStatus, null, null);
		idle();
		// The waiting dialog closes once the result arrives, whichever it is.
		assertFalse(waiting.isShowing());
	}

	@Test
	public void newInstallShowsLayoutAndAsksForActivation() {
		GameActivity activity = start();
		assertTrue(((ViewGroup) activity.findViewById(R.id.game_view)).getChildAt(1) instanceof Cocos2dxGLSurfaceView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_ads).getVisibility());
		assertTrue(logged("EasyTracker", "activityStart GameActivity"));
		// A new install first asks for activation, naming the SMS number.
		assertEquals(activity.getString(R.string.message_activation, "8785"), message());
		activateBySMS(activity, Activity.RESULT_OK);
		assertEquals(activity.getString(R.string.message_success_activation), message());
		// A fresh ActivationController reads the stored flag, so activation was persisted.
		assertTrue(new ActivationController(activity).isActivated());
	}

	/* Moves the recorded trial start two days back, as if two days had passed. */
	private static void twoDaysPass(Activity activity) {
		// The preferences file is named after the app code, as PersistenceManager opens it.
		SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.app_code), 0);
		// 2 × 86,400,000 = 172,800,000 ms is subtracted; commit writes at once, before the next
		// start reads it.
		preferences.edit().putLong("trial_start", preferences.getLong("trial_start", 0) - 2 * 86400000L).commit();
	}

	@Test
	public void trialRunsThreeDaysFromFirstTryThenOnlyActivationOrLeaving() {
		GameActivity activity = start();
		// Try records the trial start T.
		answer(BUTTON_NEGATIVE);
		twoDaysPass(activity);
		start();
		// About two days have passed, under three, so Try is still offered; the second Try keeps
		// T.
		assertEquals("Try", dialog().getButton(BUTTON_NEGATIVE).getText().toString());
		answer(BUTTON_NEGATIVE);
		twoDaysPass(activity);

		GameActivity expired = start();
		// About four days have passed since T, at least three, so the trial has expired.
		assertEquals(expired.getString(R.string.message_trial_expired), message());
		assertEquals("Cancel", dialog().getButton(BUTTON_NEGATIVE).getText().toString());
		answer(BUTTON_NEGATIVE);
		// Cancel on the expired dialog finishes the activity.
		assertTrue(expired.isFinishing());

		GameActivity again = start();
		// A failed send leaves the build unactivated and shows the failure message.
		activateBySMS(again, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals(again.getString(R.string.message_fail_activation), message());
		assertFalse(new ActivationController(again).isActivated());
	}

	@Test
	public void freeBuildWithoutAdsAsksNothingAndHidesBanner() {
		useConfig(true, false);
		GameActivity activity = start();
		// A free build shows no activation dialog at all.
		assertNull(dialog());
		assertEquals(View.GONE, activity.findViewById(R.id.banner_ads).getVisibility());
	}

	@Test
	public void linksStartTheirIntents() {
		ShadowActivity activity = shadowOf(start());
		SyneroXmlBaseActivity.openMoreGames();
		assertEquals(MainUtils.getMoreGamesLink(), activity.getNextStartedActivity().getDataString());
		SyneroXmlBaseActivity.openFacebookPage("someid");
		assertEquals("https://www.facebook.com/someid", activity.getNextStartedActivity().getDataString());
		install("com.facebook.katana");
		SyneroXmlBaseActivity.openFacebookPage("someid");
		assertEquals("fb://profile/someid", activity.getNextStartedActivity().getDataString());
		SyneroXmlBaseActivity.sendFeedbackByMail();
		// The mail intent is wrapped, so it is read from the started intent's EXTRA_INTENT.
		Intent mail = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"feedback@gamestudio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedbacks for Miner", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void fingerprintIsFortyHexDigits() throws Exception {
		GameActivity activity = start();
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		// Signature parses "0102" as hex, two bytes; the expected value is a SHA-1 of 20 bytes as
		// 40 upper-case hex digits.
		info.signatures = new Signature[] {new Signature("0102")};
		// Reinstalling the info makes getPackageInfo return the given signature.
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertEquals("0CA623E2855F2C75C842AD302FE820E41B4D197D", SyneroXmlBaseActivity.getSHA1FingerprintSignature());
	}

	@Test
	public void interstitialShownWhenLoadedElseReloaded() {
		GameActivity activity = start();
		String unit = activity.getString(R.string.interstitial_admob_id);
		// The first call shows the ad loaded at start; the second comes before any posted load
		// runs, and two loads are logged in all.
		SyneroXmlBaseActivity.showInterstitialAd();
		assertTrue(logged("Ads", "interstitial shown " + unit));
		SyneroXmlBaseActivity.showInterstitialAd();
		assertEquals(2, count("Ads", "interstitial load " + unit));
	}
}
