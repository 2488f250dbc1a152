// Stand-in for the vivo ad SDK's loaded video: it starts and plays to the end at once.
package com.vivo.ad.video;

import android.app.Activity;

public class VideoADResponse {
    private final String posId;
    private final VideoAdListener listener;

    VideoADResponse(String posId, VideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void playVideoAD(Activity activity) {
        listener.onVideoStart();
        listener.onVideoCompletion();
        listener.onVideoCloseAfterComplete();
    }

    public String getVideoUrl() {
        return "video/" + posId;
    }
}
