/*
 * count scans the entries for a tag and counts exact message matches, and logged is count above
 * zero. await polls the same log for work done off the main thread, while idle runs what is queued
 * on the main looper. install adds a bare package, and useConfig swaps the shared
 * BasePartnerConfig.
 */
package com.synero.goldminerdeluxe2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.synero.variant.BasePartnerConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Test helpers: the log that the stand-ins write, packages on the device, the partner config. */
public final class TestSupport {
	public static int count(String tag, String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			count += item.msg.equals(message) ? 1 : 0;
		}
		return count;
	}

	public static boolean logged(String tag, String message) {
		return count(tag, message) > 0;
	}

	/* For what reaches native code on the GL thread. */
	public static void await(String tag, String message) throws InterruptedException {
		// Up to 100 polls 50 ms apart, about 5 seconds, then the assertion fails with the tag and
		// message.
		for (int i = 0; i < 100 && !logged(tag, message); i++) {
			Thread.sleep(50);
		}
		assertTrue(tag + ": " + message, logged(tag, message));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// A PackageInfo with nothing but a name is enough for a package to count as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	public static void useConfig(final boolean free, final boolean ads) {
		new BasePartnerConfig() {
			{
				// The instance initializer sets the protected static, so getSharedPartnerConfig
				// returns this object until replaced again.
				sSharedPartnerConfig = this;
			}

			@Override
			public boolean isFree() {
				return free;
			}

			@Override
			public boolean shouldDisplayAds() {
				return ads;
			}
		};
	}
}
