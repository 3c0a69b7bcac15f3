/*
 * Each getter hands SyneroXmlBaseActivity a value from this app's resources, and loadLibrary runs
 * once, when the class is initialized, before any instance exists. The two id lookups index string
 * arrays, so an index past the array's end throws ArrayIndexOutOfBoundsException.
 */
package com.synero.goldminerdeluxe2;

import com.synero.common.SyneroXmlBaseActivity;

/**
 * The game on its XML layout, with the ids and texts of this app.
 */
public class GameActivity extends SyneroXmlBaseActivity {
	static {
		// SyneroXmlBaseActivity.onCreate already calls native code.
		System.loadLibrary("game");
	}

	@Override
	protected String getAppName() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getAppCode() {
		return getString(R.string.app_code);
	}

	@Override
	protected String getAdUnitId() {
		return getString(R.string.interstitial_admob_id);
	}

	@Override
	protected int getBannerAdsViewId() {
		return R.id.banner_ads;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.game;
	}

	@Override
	protected int getGameViewId() {
		return R.id.game_view;
	}

	@Override
	public String getAchievementIdByIndex(int nIndex) {
		return getResources().getStringArray(R.array.achievement_ids)[nIndex];
	}

	@Override
	public String getLeaderboardIdByIndex(int nIndex) {
		return getResources().getStringArray(R.array.leaderboard_ids)[nIndex];
	}
}
