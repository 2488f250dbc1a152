/*
 * Connects a Unity game to an ad SDK and a union SDK. Unity scripts call the public methods, with
 * sdkInit first to record the receiving GameObject name, and these create banner, splash,
 * interstitial and rewarded video ads. Results go back through UnityPlayer.UnitySendMessage to
 * that object. View and SDK work is posted to mAdHandler as message codes 1 (attach banner), 2
 * (fetch splash) and 3 (play loaded video). Fields carry state between calls: mBannerView from
 * ShowVivoBannerAd to the handler, mFetchSplashId across the permission request, and
 * mVideoADResponse plus the two callback names from ShowVideoAd to PlayVideoAd.
 */
package com.raldenia.vivo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity
{
    /**
     * Kept so that onADDismissed can remove the splash view; each splash fetch replaces it.
     */
    private VivoSplashAd mVivoSplashAd = null;
    /**
     * Saved by ShowFetchSplashAD so the fetch can still run after the asynchronous permission
     * result arrives.
     */
    private String mFetchSplashId = "";
    /**
     * Unity GameObject that receives every UnitySendMessage callback in this class; it stays null
     * until sdkInit runs.
     */
    private String mObjName;
    /**
     * Unity method that gets the load outcome of the video ad as "true" or "false"; set by
     * ShowVideoAd.
     */
    private String mVideoReadyCallBack = "";
    /**
     * Unity method that gets the playback outcome as "true" or "false"; set by PlayVideoAd, so it
     * is still empty if playback events arrive before that call.
     */
    private String mVideoCallBack = "";
    private VivoInterstialAd mVivoInterstialAd;
    private VivoBannerAd mVivoBanner;
    private View mBannerView = null;
    /**
     * Bottom-centred container built in onCreate; handler code 1 replaces its contents with the
     * banner view.
     */
    private ViewGroup mContainer;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState );
        mSurface = new SurfaceView(this);

        //底部居中的容器，用于显示横幅广告
        FrameLayout rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // addContentView layers the container over the existing content instead of replacing it.
        // With full width and wrap-content height, it takes up only the banner's height at the
        // bottom.
        addContentView(rootLayout, layout_params);
        mContainer = rootLayout;

        Log.d("unity", mSurface.toString());
    }
    /**
     * Must run before any ad method that reports back, because every callback to Unity is
     * addressed to the name stored here.
     */
    public void sdkInit(String gameObject)
    {
        Log.d("unity"," gameObject :   "+gameObject);
        mObjName = gameObject;
    }
    public void sdkQuit()
    {
        // On confirm, Unity's unityQuit method is told before the activity finishes; on cancel
        // nothing happens.
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                //退出游戏
                UnityPlayer.UnitySendMessage(mObjName, "unityQuit", "");
                MainActivity.this.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }
    public void ShowVivoBannerAd(String code)
    {
        // Destroying the previous banner first means repeated calls keep at most one live banner.
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }
        mVivoBanner = new VivoBannerAd(this, code, new IAdListener() {
            @Override
            public void onAdReady() {}
            @Override
            public void onAdShow() {}
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {}
            @Override
            public void onAdClick() {}
            @Override
            public void onAdClosed() {}
        });
        mVivoBanner.setShowClose(true);
        // The banner gets a close button and a refresh interval of 30, passed to the SDK as is.
        mVivoBanner.setRefresh(30);
        mBannerView = mVivoBanner.getAdView();
        // The view is attached only through handler message 1, and only when the SDK returned one;
        // otherwise the container keeps its current content.
        if (null != mBannerView) {
            Message msg = new Message();
            msg.what = 1;
            mAdHandler.sendMessage(msg);
        }
    }
    /**
     * The splash fetch needs the phone-state and external-storage permissions. If both are held,
     * message 2 fetches at once; otherwise only the missing ones are requested and
     * onRequestPermissionsResult continues the flow.
     */
    public void ShowFetchSplashAD(String posId) {
        mFetchSplashId = posId;
        List<String> need = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            need.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            need.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (need.size() == 0) {
            Message msg = new Message();
            msg.what = 2;
            mAdHandler.sendMessage(msg);
        } else {
            String[] permission = new String[need.size()];
            need.toArray(permission);
            // Request code 1024 must match the code checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permission, 1024);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fetch goes ahead only for code 1024, with all results granted and a splash id set.
        // Any other outcome, including results for other request codes, shows a toast, opens this
        // app's settings page and finishes the activity.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults) && mFetchSplashId != "") {
            Message msg = new Message();
            msg.what = 2;
            mAdHandler.sendMessage(msg);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }
    /**
     * Returns true for an empty array, since no element is denied.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity and
     * handleMessage runs there. Codes: 1 from ShowVivoBannerAd, 2 from ShowFetchSplashAD or the
     * permission result, 3 from PlayVideoAd.
     */
    private Handler mAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                {
                    Log.d("unity", "show banner ");
                    // Clearing first makes a repeated banner request replace the old view instead
                    // of stacking a second one.
                    mContainer.removeAllViews();
                    mContainer.addView(mBannerView);
                    break;
                }
                case 2: {
                    try {
                        // Builds the splash parameters and constructs the splash ad with the saved
                        // position id. Exceptions are logged, not thrown, so the handler keeps
                        // processing later messages.
                        SplashAdParams.Builder builder = new SplashAdParams.Builder();
                        builder.setFetchTimeout(3000);
                        builder.setTitle("球球跳跳跳");
                        builder.setDesc("3D小球一跳到底");
                        SplashADListener listener = new SplashADListener() {
                            public void onADPresent() {
                                Log.d("unity", "onADPresent");
                            }

                            @Override
                            public void onADDismissed() {
                                Log.d("unity", "onADDismissed");
                                // The field is assigned only after this listener is built, which
                                // is why it is checked for null.
                                if (mVivoSplashAd != null) {
                                    mVivoSplashAd.removeSplashView();
                                }

                            }

                            public void onNoAD(AdError error) {
                                Log.d("unity", "onNoAD:" + error.getErrorMsg());
                            }

                            public void onADClicked() {
                                Log.d("unity", "onADClicked");
                           }
                        };
                        mVivoSplashAd = new VivoSplashAd(MainActivity.this, mFetchSplashId, listener, builder.build());
                    } catch (Exception e) {
                        Log.e("----------", "error", e);
                        e.printStackTrace();
                    }
                    break;
                }
                case 3:
                {
                    // mVideoADResponse is non-null here, because PlayVideoAd sends code 3 only
                    // after a load has stored it.
                    setActivityBridge(mVideoAD);
                    mVideoADResponse.playVideoAD(MainActivity.this);
                    Log.d("unity", mVideoADResponse.getVideoUrl());
                    break;
                }
            }
        }
    };
    /**
     * Each call replaces the previous interstitial. The ad is shown from onAdReady, once loading
     * finishes, not right after load().
     */
    public void ShowInsertAd(String posId) {
        mVivoInterstialAd = new VivoInterstialAd(this, posId, new IAdListener() {
            @Override
            public void onAdShow() {
                Log.i("unity", "onAdShow");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i("unity", "reason: " + vivoAdError);
            }

            @Override
            public void onAdReady() {
                Log.i("unity", "onAdReady");
                if (mVivoInterstialAd != null) {
                    mVivoInterstialAd.showAd();
                }
            }

            @Override
            public void onAdClick() {
                Log.i("unity", "onAdClick");
            }

            @Override
            public void onAdClosed() {
                Log.i("unity", "onAdClosed");
            }
        });
        mVivoInterstialAd.load();
    }
    private VideoADResponse mVideoADResponse;
    private VideoAD mVideoAD;
    /**
     * The load outcome goes to mVideoReadyCallBack: "true" when onAdLoad stores the response, and
     * "false" on failure, frequency limit or network error. Playback events report to
     * mVideoCallBack, which PlayVideoAd sets later.
     */
    public void ShowVideoAd(String posId, String call) {
        mVideoReadyCallBack = call;
        mVideoAD = new VideoAD(this, posId, new VideoAdListener() {
            @Override
            public void onAdLoad(VideoADResponse videoADResponse) {
                mVideoADResponse = videoADResponse;
                UnityPlayer.UnitySendMessage(mObjName, mVideoReadyCallBack, "true");
            }
            @Override
            public void onAdFailed(String msg) {
                UnityPlayer.UnitySendMessage(mObjName, mVideoReadyCallBack, "false");
                Toast.makeText(MainActivity.this, "广告请求失败" + msg, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onVideoStart() {
                setActivityBridge(mVideoAD);
                Log.d("unity", "广告播放");
            }
            @Override
            public void onVideoCompletion() {
                UnityPlayer.UnitySendMessage(mObjName, mVideoCallBack, "true");
                Log.d("unity", "视频播放完成");
            }
            @Override
            public void onVideoClose(int closeType) {
                // Closing before completion counts as a failed view; onVideoCloseAfterComplete
                // reports "true" instead.
                UnityPlayer.UnitySendMessage(mObjName, mVideoCallBack, "false");
            }
            @Override
            public void onVideoCloseAfterComplete() {
                UnityPlayer.UnitySendMessage(mObjName, mVideoCallBack, "true");
                Log.d("unity", "视频播放完以后关闭");
            }
            @Override
            public void onVideoError(String msg) {
                UnityPlayer.UnitySendMessage(mObjName, mVideoCallBack, "false");
            }
            @Override
            public void onFrequency() {
                UnityPlayer.UnitySendMessage(mObjName, mVideoReadyCallBack, "false");
                Toast.makeText(MainActivity.this, "广告请求过于频繁", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onNetError(String msg) {
                // A network error reports "false" to both the load and the playback callbacks.
                UnityPlayer.UnitySendMessage(mObjName, mVideoReadyCallBack, "false");
                UnityPlayer.UnitySendMessage(mObjName, mVideoCallBack, "false");
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        mVideoAD.loadAd();
    }
    /**
     * Reports "false" at once when no video has loaded; otherwise playback is posted as handler
     * message 3.
     */
    public void PlayVideoAd(String call) {
        mVideoCallBack = call;
        if (mVideoADResponse == null) {
            UnityPlayer.UnitySendMessage(mObjName, mVideoCallBack, "false");
            return;
        }
        Message msg = new Message();
        msg.what = 3;
        mAdHandler.sendMessage(msg);
    }
    public void setActivityBridge(ActivityBridge bridge) {
        this.mActivityBridge = bridge;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the banner is destroyed here; the other ad objects are left as they are.
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }
    }
    private ActivityBridge mActivityBridge;
    private SurfaceView mSurface = null;
}
