package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for the DFP ad request (no ad network here: a request carries nothing). */
public class PublisherAdRequest extends AdRequest {
	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
