// Stand-in for the vivo ad SDK's rewarded video: an empty id fails, any other loads at once.
package com.vivo.ad.video;

import android.app.Activity;

public class VideoAD implements ActivityBridge {
    private final String posId;
    private final VideoAdListener listener;

    public VideoAD(Activity activity, String posId, VideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (posId.isEmpty()) {
            listener.onAdFailed("no ad for an empty id");
        } else {
            listener.onAdLoad(new VideoADResponse(posId, listener));
        }
    }
}
