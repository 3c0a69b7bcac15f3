package com.google.android.gms.common.api;

/** Stand-in for Play services' client handle: the stand-in APIs take it and need nothing of it. */
public class GoogleApiClient {
}
