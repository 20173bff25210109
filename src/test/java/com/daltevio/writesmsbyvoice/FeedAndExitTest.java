/*
 * Robolectric tests for the publisher feed and the exit dialog. Feed tests start PublisherServer,
 * which serves local files and points the JVM's HTTP proxy at itself. They then launch
 * MainActivity and poll until the static MainActivity.appList fills or a toast appears. tearDown
 * stops the server and clears the proxy properties, so a later test does not send its requests to
 * a stopped or dead port.
 */
package com.daltevio.writesmsbyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class FeedAndExitTest {
    /**
     * Set only by startWithFeed; stays null in tests that never start the server.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null)
            server.stop(0);
        // Both PublisherServer.start and failedFeedRequestShowsToast set these properties, and
        // they are global to the JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private MainActivity startWithFeed() throws Exception {
        server = PublisherServer.start(0);
        // Marks com.example.callrecorder as installed before MainActivity starts, so the feed is
        // read with that package present on the device.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.callrecorder";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(installed);
        // an adaptive or vector icon is not a BitmapDrawable
        pm.setUnbadgedApplicationIcon(installed.packageName, new ColorDrawable(Color.GREEN));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The feed loads asynchronously, so the activity is returned only after appList is
        // non-empty or 15 seconds have passed.
        waitFor(new Check() {
            public boolean done() {
                return !MainActivity.appList.isEmpty();
            }
        });
        return activity;
    }

    interface Check {
        boolean done();
    }

    /**
     * Polls for up to 15 s, running pending main-looper tasks on each pass so posted callbacks can
     * complete, then sleeping 20 ms; on timeout it simply returns and the caller's assertions fail
     * instead.
     */
    private static void waitFor(Check check) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!check.done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void feedFillsAppListWithoutInstalledApps() throws Exception {
        startWithFeed();
        List<String> names = new ArrayList<>();
        for (AppItem item : MainActivity.appList)
            names.add(item.getAppName());
        // The order follows the feed; an empty or partly loaded list fails here.
        assertEquals(Arrays.asList("Voice Notes", "QR Scanner", "Flashlight", "Unit Converter"), names);
        assertEquals("http://publisher.example/red.png", MainActivity.appList.get(0).getImgUrl());
    }

    @Test
    public void failedFeedRequestShowsToast() throws Exception {
        // Binds a free port and closes it at once, so the proxy set below points at a port with
        // nothing listening and the feed request fails.
        ServerSocket socket = new ServerSocket(0);
        int deadPort = socket.getLocalPort();
        socket.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(deadPort));
        Robolectric.setupActivity(MainActivity.class);
        waitFor(new Check() {
            public boolean done() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("error_network_timeout", ShadowToast.getTextOfLatestToast());
        // A failed request must leave the list empty.
        assertTrue(MainActivity.appList.isEmpty());
    }

    @Test
    public void backShowsExitDialogWithPromotedApps() throws Exception {
        MainActivity activity = startWithFeed();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Voice Notes", ((TextView) dialog.findViewById(R.id.firstText)).getText().toString());
        assertEquals("Unit Converter", ((TextView) dialog.findViewById(R.id.fourthText)).getText().toString());

        // The second slot matches the second feed entry, QR Scanner, so its store page is
        // expected.
        dialog.findViewById(R.id.secondImage).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.qrscanner"),
                shadowOf(activity).getNextStartedActivity().getData());

        // Cancel closes the dialog but keeps the activity running.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press opens a fresh dialog, which is fetched again below; its exit button
        // finishes the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileOfflineFinishes() {
        // With no active network the test expects back to finish the activity at once instead of
        // showing the dialog.
        MainActivityTest.goOffline();
        MainActivity activity = MainActivityTest.start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
