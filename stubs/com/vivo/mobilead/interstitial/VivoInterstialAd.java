// Stand-in for the vivo ad SDK's interstitial: an empty id fails, any other is ready at once.
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    private final String posId;
    private final IAdListener listener;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        if (posId.isEmpty()) {
            listener.onAdFailed(new VivoAdError("no ad for an empty id"));
        } else {
            listener.onAdReady();
        }
    }

    public void showAd() {
        listener.onAdShow();
    }
}
