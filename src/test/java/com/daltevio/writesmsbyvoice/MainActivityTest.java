/*
 * Robolectric tests for the launch path and MainActivity: typed and picked recipients, the rate
 * dialog, the toolbar menu and the ad banner, each checked online and also offline where the
 * behaviour differs. ContactsProvider answers contact queries with two fixed contacts. goOffline
 * and start are shared with FeedAndExitTest. Results are read from Robolectric shadows, which
 * record started intents, the latest toast and the latest dialog.
 */
package com.daltevio.writesmsbyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The phone's contacts: 1 has a number, 2 has none.
    public static class ContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Phone lookups take the first selection argument as the contact id, so the caller
            // must pass the id there. Only id 1 gets a row ("+15550100"); any other id gets an
            // empty cursor.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (selectionArgs[0].equals("1"))
                    phones.addRow(new Object[]{"+15550100"});
                return phones;
            }
            // Any other URI is treated as a single-contact lookup whose last segment is the id, as
            // Uri.withAppendedPath(Contacts.CONTENT_URI, "2") builds.
            String id = uri.getLastPathSegment();
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // Id 1 becomes Ann with HAS_PHONE_NUMBER 1; every other id becomes Bob with 0, which
            // drives the no-number branch.
            contact.addRow(new Object[]{id, id.equals("1") ? "Ann" : "Bob", id.equals("1") ? "1" : "0"});
            return contact;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * These tests make no writes, so insert, delete and update do nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Clearing the active network makes ConnectionDetector.isConnectingToInternet return false for
     * activities started afterwards.
     */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Runs create, start and resume, then drains the main looper so that work MainActivity posts
     * has run before any assertions.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherOpensMainScreenWithItsMenu() {
        // The splash must hand off to MainActivity and finish itself.
        Activity splash = Robolectric.setupActivity(SpalshActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the splash's own intent starts MainActivity the way the launcher path
        // does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // Exactly two menu entries are expected: more and like.
        assertEquals(2, toolbar.getMenu().size());
        assertNotNull(toolbar.getMenu().findItem(R.id.more));
        assertNotNull(toolbar.getMenu().findItem(R.id.like));
    }

    @Test
    public void typedNumberOpensSendScreenAndEmptyNumberWarns() {
        MainActivity activity = start();
        // With the number box empty the test expects a toast and no change of screen.
        activity.findViewById(R.id.btnok).performClick();
        assertEquals("Please Enter Mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.edtnum)).setText("5550123");
        activity.findViewById(R.id.btnok).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Send_Sms_Activity.class.getName(), intent.getComponent().getClassName());
        // check false selects Send_Sms_Activity's typed-number branch, which reads pnnum.
        assertFalse(intent.getBooleanExtra("check", true));
        assertEquals("5550123", intent.getStringExtra("pnnum"));
    }

    @Test
    public void pickedContactOpensSendScreenOrWarnsWithoutNumber() {
        // Registers ContactsProvider under the contacts authority so the activity's contact
        // queries reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        MainActivity activity = start();
        activity.findViewById(R.id.addcon).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Drops the recorded pick intent, so getNextStartedActivity below returns only what the
        // result triggers.
        shadowOf(activity).clearNextStartedActivities();

        // Simulates the picker returning contact 1, which has a number.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Send_Sms_Activity.class.getName(), intent.getComponent().getClassName());
        // check true selects Send_Sms_Activity's contact branch, which shows both name and number.
        assertTrue(intent.getBooleanExtra("check", false));
        assertEquals("Ann", intent.getStringExtra("name"));
        assertEquals("+15550100", intent.getStringExtra("num"));

        // Contact 2 has no number, so a toast is expected and nothing is started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
        assertEquals("Please Select valid contact", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateDialogShowsOnThirdStartAndOpensStorePage() {
        // The test expects no rating dialog on the first two starts and one on the third, so the
        // start count must carry over between activity instances.
        start();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Later only dismisses the dialog; nothing is started.
        dialog.findViewById(R.id.latertext).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Showing the same dialog again tests the rate button without needing a fourth start.
        dialog.show();
        dialog.findViewById(R.id.ratetext).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=com.daltevio.writesmsbyvoice"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void menuOpensStoreOnlineAndNoInternetDialogOffline() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.more);
        // Online, more opens the publisher's store search and like opens this app's store page.
        assertEquals(Uri.parse("market://search?q=pub:Example+Publisher"), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(activity).clickMenuItem(R.id.like);
        assertEquals(Uri.parse("market://details?id=com.daltevio.writesmsbyvoice"),
                shadowOf(activity).getNextStartedActivity().getData());

        // goOffline affects only activities started after it, hence the new instance.
        goOffline();
        MainActivity offline = start();
        shadowOf(offline).clickMenuItem(R.id.more);
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing first means the isShowing check after like can pass only if like opens a new
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(offline).clickMenuItem(R.id.like);
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerShownOnlyOnline() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_lay).getVisibility());
        // The banner is expected as the first child of the banner frame, with the banner_id string
        // as its unit id.
        AdView adView = (AdView) ((FrameLayout) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(activity.getString(R.string.banner_id), adView.getAdUnitId());

        goOffline();
        MainActivity offline = start();
        // Offline the whole banner area is hidden and no AdView is added.
        assertEquals(View.GONE, offline.findViewById(R.id.banner_lay).getVisibility());
        assertEquals(0, ((FrameLayout) offline.findViewById(R.id.banner)).getChildCount());
    }
}
