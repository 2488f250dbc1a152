// Stand-in for the vivo ad SDK's splash: an empty id gets no ad; any other shows a plain white
// page with the title over the activity at once, and is dismissed on the main looper's next turn.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;

public class VivoSplashAd {
    private TextView splashView;

    public VivoSplashAd(Activity activity, String posId, SplashADListener listener, SplashAdParams params) {
        if (posId.isEmpty()) {
            listener.onNoAD(new AdError("no ad for an empty id"));
            return;
        }
        splashView = new TextView(activity);
        splashView.setText(params.title + "\n" + params.desc);
        splashView.setTextColor(Color.BLACK);
        splashView.setBackgroundColor(Color.WHITE);
        activity.addContentView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        new Handler(Looper.getMainLooper()).post(listener::onADDismissed);
    }

    public void removeSplashView() {
        ((ViewGroup) splashView.getParent()).removeView(splashView);
    }
}
