/*
 * Each test builds GameActivity, whose start signs in to Play Games, and reads the outcome from
 * the log. Sign-in results reach native code on the GL thread, so those lines are waited for with
 * await rather than read at once. Without the Play services package sign-in reports 1 and nothing
 * opens; with it sign-in reports 0, and screens, scores and achievements go through.
 */
package com.synero.android.utils;

import static com.synero.goldminerdeluxe2.TestSupport.await;
import static com.synero.goldminerdeluxe2.TestSupport.install;
import static com.synero.goldminerdeluxe2.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.synero.goldminerdeluxe2.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayGameUtilsTest {
	private ShadowActivity start() {
		return shadowOf(Robolectric.buildActivity(GameActivity.class).setup().get());
	}

	@Test
	public void withoutPlayServicesSignInFails() throws Exception {
		ShadowActivity activity = start();
		// Result 1 marks a failed sign-in; the package was not installed.
		await("game", "nativeOnSignedIn 1");
		assertFalse(PlayGameUtils.isAvailable());
		PlayGameUtils.showAchievements();
		assertNull(activity.getNextStartedActivity());
		assertFalse(PlayGameUtils.isSignedIn());
	}

	@Test
	public void signedOutScreensSignInAndScoresReportOne() throws Exception {
		install("com.google.android.gms");
		ShadowActivity activity = start();
		// Result 0 marks a successful sign-in.
		await("game", "nativeOnSignedIn 0");
		assertTrue(PlayGameUtils.isAvailable());
		PlayGameUtils.signOut();
		assertFalse(PlayGameUtils.isSignedIn());
		await("game", "nativeOnSignedOut");
		// Signed out, the score is not submitted and native code is told 1.
		PlayGameUtils.submitScore(0, 1200);
		await("game", "nativeOnScoreReported 1");
		assertFalse(logged("Games", "submitScore leaderboard_high_score 1200"));
		// Signed out, no screen opens, yet afterwards isSignedIn is true, so this call signs back
		// in.
		PlayGameUtils.showLeaderBoard("board");
		assertNull(activity.getNextStartedActivity());
		assertTrue(PlayGameUtils.isSignedIn());
		PlayGameUtils.signOut();
		PlayGameUtils.signIn();
		assertTrue(PlayGameUtils.isSignedIn());
	}

	@Test
	public void signedInScreensOpenAndScoresAndAchievementsGoThrough() throws Exception {
		install("com.google.android.gms");
		ShadowActivity activity = start();
		PlayGameUtils.showLeaderBoard("board");
		// The leaderboard screen carries the requested id as its leaderboardId extra.
		assertEquals("board", activity.getNextStartedActivity().getStringExtra("leaderboardId"));
		PlayGameUtils.showAllLeaderboards();
		assertNotNull(activity.getNextStartedActivity());
		PlayGameUtils.showAchievements();
		assertNotNull(activity.getNextStartedActivity());
		PlayGameUtils.submitHighScore(500, "board");
		assertTrue(logged("Games", "submitScore board 500"));
		// Index 0 maps to the leaderboard_high_score id, and a submitted score reports 0 to native
		// code.
		PlayGameUtils.submitScore(0, 1200);
		assertTrue(logged("Games", "submitScore leaderboard_high_score 1200"));
		await("game", "nativeOnScoreReported 0");
		// At 50 percent nothing is unlocked; at 100 the achievement is unlocked.
		PlayGameUtils.unlockAchievement("half", 50);
		assertFalse(logged("Games", "unlock half"));
		PlayGameUtils.unlockAchievement("whole", 100);
		assertTrue(logged("Games", "unlock whole"));
		// Index 1 maps to achievement_first_diamond, which is unlocked at once.
		PlayGameUtils.unlockAchievement(1);
		assertTrue(logged("Games", "unlockImmediate achievement_first_diamond"));
	}
}
