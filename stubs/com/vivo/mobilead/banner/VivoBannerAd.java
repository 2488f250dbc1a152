// Stand-in for the vivo ad SDK's banner: an empty id fails and has no view; any other gives a
// plain yellow "AD" strip at once.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private TextView adView;

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        if (posId.isEmpty()) {
            listener.onAdFailed(new VivoAdError("no ad for an empty id"));
            return;
        }
        adView = new TextView(activity);
        adView.setText("AD");
        adView.setTextColor(Color.BLACK);
        adView.setBackgroundColor(Color.YELLOW);
        listener.onAdReady();
    }

    public void setShowClose(boolean showClose) {
    }

    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
