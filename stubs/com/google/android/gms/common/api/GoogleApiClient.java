// Stand-in for Play Services' GoogleApiClient, written from its callers; not the real library.
// The sign-in calls take a client; with no Play Services here it holds no connection.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
