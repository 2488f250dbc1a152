/*
 * Drives MainActivity step by step from a system property, so a run can replay what the game
 * script would do. One test method builds and sets up the activity, then for each step either
 * presses a dialog button, answers the last permission request or calls a public activity method
 * by reflection. After each step it idles the main looper, then prints only what that step added:
 * new "Unity" log lines, a newer toast, a started intent and whether the activity is finishing.
 * The activity is torn down after the last step.
 */
package com.raldenia.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The start, run with -Dtest=GameScript: MainActivity opens under Robolectric from the manifest,
 * then each step of -Dscript (split by ';') plays the host's part: "Method arg ..." is the game's
 * script calling MainActivity with string arguments, "press TEXT" presses a dialog's button,
 * "grant" or "deny" answers the permissions asked for. After each step it prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScript {
    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // These count what has already been printed, so each step reports only the log lines and
        // toasts it added.
        int messages = 0;
        int toasts = 0;
        // An unset script gives a single empty step, which dispatches nothing but still prints its
        // report.
        for (String step : System.getProperty("script", "").split(";")) {
            String[] words = step.trim().split("\\s+");
            System.out.println("> " + step.trim());
            if (words[0].equals("press")) {
                // Only the latest dialog is searched; text matching neither its positive nor its
                // negative button presses nothing.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button button = dialog.getButton(which);
                    if (button.getText().toString().equals(words[1])) {
                        button.performClick();
                    }
                }
            } else if (words[0].equals("grant") || words[0].equals("deny")) {
                PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                // The array starts as zeros, which is PERMISSION_GRANTED. "deny" overwrites each
                // entry with PERMISSION_DENIED, while "grant" also grants the permissions to the
                // application so later checks find them held.
                int[] results = new int[request.requestedPermissions.length];
                if (words[0].equals("grant")) {
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                } else {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            } else if (!words[0].isEmpty()) {
                // Every argument is passed as a String, so the public method must take exactly as
                // many String parameters as words follow its name; for example "ShowVideoAd 7001
                // onReady" finds ShowVideoAd(String, String).
                Class<?>[] types = new Class<?>[words.length - 1];
                Arrays.fill(types, String.class);
                MainActivity.class.getMethod(words[0], types)
                        .invoke(activity, (Object[]) Arrays.copyOfRange(words, 1, words.length));
            }
            // Runs tasks posted to the main looper, such as a splash's dismissal, before this
            // step's output is read.
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
            for (; messages < unity.size(); messages++) {
                System.out.println("  to Unity: " + unity.get(messages).msg);
            }
            // Only the latest toast's text is printed, even where one step showed several.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Each started intent is taken off the queue here, so it is printed once and at most
            // one is printed per step.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("  started: " + started.getAction() + " " + started.getDataString());
            }
            if (activity.isFinishing()) {
                System.out.println("  activity finishing");
            }
        }
        controller.pause().stop().destroy();
        System.out.println("activity destroyed");
    }
}
