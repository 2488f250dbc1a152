/*
 * At process start, before any activity, initialises the union SDK with the app id and the ad
 * manager with the media id.
 */
package com.raldenia.vivo;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VivoUnionSDK.initSdk(this,"YOUR_VIVO_APP_ID",false);
        VivoAdManager.getInstance().init(this, "YOUR_VIVO_AD_MEDIA_ID");
    }
}
