/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
 * served by any registry here). Ad services are not rebuilt: only the members the app calls.
 */
package com.facebook.ads;

public interface Ad {
}
