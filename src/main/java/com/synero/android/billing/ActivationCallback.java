package com.synero.android.billing;

/**
 * Told how an activation ended: onSuccess or onFailure, then onFinal in both cases.
 */
public interface ActivationCallback {
	void onSuccess();

	void onFailure();

	void onFinal();
}
