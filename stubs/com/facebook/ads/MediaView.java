/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
 * served by any registry here). Ad services are not rebuilt: only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
