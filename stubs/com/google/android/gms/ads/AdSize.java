package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's banner sizes. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
