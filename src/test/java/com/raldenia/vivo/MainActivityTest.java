/*
 * Tests MainActivity under Robolectric by calling its public methods as the game script would,
 * then checking logs, the view tree, dialogs, toasts and started intents. Each test gets a fresh
 * activity from the field initialisers. Messages to the game are read as log lines under "Unity",
 * ad callbacks under the lowercase tag "unity", and SDK set-up under "vivo". The content view
 * holds the UnityPlayer at index 0 and the banner container at index 1.
 */
package com.raldenia.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The expected permission request must list exactly these two, in this order.
     */
    private static final String[] PERMISSIONS =
            {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Built per test instance, so each test starts from a newly created and resumed activity.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Idles the main looper first so that posted callbacks are logged before reading; it returns
     * every message logged under the tag so far, not just new ones.
     */
    private static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * A splash added later goes after this child, so index 1 stays the banner container.
     */
    private ViewGroup bannerContainer() {
        return (ViewGroup) content().getChildAt(1);
    }

    @Test
    public void startSetsUpSdksAndOpensOverUnityView() {
        assertEquals(List.of("union init YOUR_VIVO_APP_ID debug false", "ad init YOUR_VIVO_AD_MEDIA_ID"),
                logs("vivo"));
        assertEquals("Vivo Game", activity.getTitle().toString());
        assertNull(activity.getActionBar());
        assertTrue(content().getChildAt(0) instanceof UnityPlayer);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerContainer().getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(0, bannerContainer().getChildCount());
    }

    @Test
    public void sdkInitNamesTheObjectThatPlayBeforeLoadAnswers() {
        // With no video loaded, PlayVideoAd answers false to the named method on the object given
        // to sdkInit.
        activity.sdkInit("Game");
        activity.PlayVideoAd("onDone");
        assertEquals(List.of("Game.onDone(false)"), logs("Unity"));
    }

    @Test
    public void sdkQuitCancelKeepsGameAndConfirmQuits() {
        activity.sdkInit("Game");
        activity.sdkQuit();
        // The negative button sends nothing to the game and leaves the activity running; the
        // positive one sends unityQuit and finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of(), logs("Unity"));
        assertFalse(activity.isFinishing());

        activity.sdkQuit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("Game.unityQuit()"), logs("Unity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerIsAddedOnlyWithAView() {
        activity.ShowVivoBannerAd("");
        // The empty id fails and gives no view, so nothing is added; this call only idles the
        // looper.
        logs("unity");
        assertEquals(0, bannerContainer().getChildCount());
        activity.ShowVivoBannerAd("3001");
        assertTrue(logs("unity").contains("show banner "));
        assertEquals(1, bannerContainer().getChildCount());
    }

    @Test
    public void destroyDestroysBanner() {
        activity.ShowVivoBannerAd("3001");
        logs("unity");
        View banner = bannerContainer().getChildAt(0);
        // Destroying the activity must detach the banner view, which the banner's destroy() does
        // only while the view has a parent.
        controller.pause().stop().destroy();
        assertNull(banner.getParent());
    }

    @Test
    public void splashFetchedWhenPermissionsHeldAndRemovedWhenDismissed() {
        // With both permissions held, no request is made and the splash is fetched at once; after
        // the idle its page has been removed, leaving two children.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        activity.ShowFetchSplashAD("5001");
        assertTrue(logs("unity").containsAll(List.of("onADPresent", "onADDismissed")));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, content().getChildCount());
    }

    @Test
    public void splashAsksForPermissionsAndFetchesWhenGranted() {
        activity.ShowFetchSplashAD("5001");
        // 1024 is the code that onRequestPermissionsResult must be called back with.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        activity.onRequestPermissionsResult(1024, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(logs("unity").containsAll(List.of("onADPresent", "onADDismissed")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsOpenSettingsAndFinish() {
        activity.ShowFetchSplashAD("5001");
        // One denial is enough to skip the splash, show the toast, open this package's settings
        // page and finish.
        activity.onRequestPermissionsResult(1024, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(logs("unity").contains("onADPresent"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.xm.qqty.vivo", intent.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShownWhenReadyAndFailureOnlyLogged() {
        // The empty id fails in load(), so showAd is never reached and only the failure reason is
        // logged.
        activity.ShowInsertAd("");
        assertTrue(logs("unity").contains("reason: no ad for an empty id"));
        assertFalse(logs("unity").contains("onAdShow"));
        activity.ShowInsertAd("4001");
        assertTrue(logs("unity").containsAll(List.of("onAdReady", "onAdShow")));
    }

    @Test
    public void videoLoadsAndPlaysToCompletion() {
        activity.sdkInit("Game");
        // The load answers onReady(true) at once, and the single PlayVideoAd call is expected to
        // give onDone(true) twice.
        activity.ShowVideoAd("7001", "onReady");
        activity.PlayVideoAd("onDone");
        assertEquals(List.of("Game.onReady(true)", "Game.onDone(true)", "Game.onDone(true)"), logs("Unity"));
        assertTrue(logs("unity").contains("广告播放"));
    }

    @Test
    public void videoWithEmptyIdFailsWithToast() {
        activity.sdkInit("Game");
        // The empty id fails the load, answering onReady(false) and toasting a fixed prefix
        // followed by the SDK's message.
        activity.ShowVideoAd("", "onReady");
        assertEquals(List.of("Game.onReady(false)"), logs("Unity"));
        assertEquals("广告请求失败no ad for an empty id", ShadowToast.getTextOfLatestToast());
    }
}
