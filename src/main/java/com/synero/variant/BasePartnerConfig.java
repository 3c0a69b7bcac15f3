package com.synero.variant;

import com.synero.android.MainUtils;

/**
 * The partner settings of this build. The shipped build is not free and shows ads.
 */
public class BasePartnerConfig {
	protected static BasePartnerConfig sSharedPartnerConfig = null;

	/* Get the shared instance, creating it if needed */
	public static BasePartnerConfig getSharedPartnerConfig() {
		if (sSharedPartnerConfig == null) {
			sSharedPartnerConfig = new BasePartnerConfig();
		}
		return sSharedPartnerConfig;
	}

	public boolean shouldDisplayAds() {
		return true;
	}

	public boolean isFree() {
		return false;
	}

	/* The number that the 15k activation SMS goes to. */
	public String getSMS15k() {
		return "8785";
	}

	public String getMoreGamesLink() {
		return MainUtils.getMoreGamesLink();
	}
}
