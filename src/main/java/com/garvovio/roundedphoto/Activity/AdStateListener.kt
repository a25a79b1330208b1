/*
 * Receives video lifecycle callbacks for native ads; video end only defers to the base class.
 */
package com.garvovio.roundedphoto.Activity

import com.google.android.gms.ads.VideoController

class AdStateListener : VideoController.VideoLifecycleCallbacks() {

    override fun onVideoEnd() {
        super.onVideoEnd()
    }

}
