/*
 * Runs the app's main screen: the user types a number or picks a contact, and the screen opens
 * Send_Sms_Activity with that number in the intent extras. onCreate takes a one-time connectivity
 * reading, builds the shared pulse animation and then calls setupViews. setupViews sizes the views
 * from the screen metrics, counts online launches for the rate dialog and, when online, starts an
 * asynchronous fetch of an XML app feed into the static appList. Pressing back while online opens
 * exit(), which reads appList and the static screen sizes; offline, back simply finishes. The
 * Volley queue is created by the first request and stopped in onDestroy.
 */
package com.daltevio.writesmsbyvoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity {
    ImageView addContactView;
    EditText numberInput;
    Button okButton;
    /**
     * Filled by onActivityResult from the picked contact; contactNumber is reset to "" on each
     * pick, so an empty value means no usable number was found.
     */
    String contactName = "";
    String contactNumber = "";
    /**
     * Set to this activity in onCreate. The static getInstalledApps reaches the package manager
     * only through it, so that method must not run before onCreate.
     */
    public static Context appContext;
    /**
     * Mirrors the launch count stored under the preference key "dialog". Both counters go back to
     * 0 whenever the rate dialog is shown, rated or put off.
     */
    int dialogShowCount = 0;
    int dialogDismissCount = 0;
    private SharedPreferences prefs;
    /**
     * Read once in onCreate and never refreshed, so every later branch (banner, rate count, feed
     * fetch, back press, menu items) acts on the connectivity state at creation time.
     */
    private Boolean hasInternet = false;
    private ConnectionDetector connectionChecker;
    SharedPreferences.Editor prefsEditor;
    /**
     * Pixel sizes of the default display, stored by setupViews and reused by exit() to size the
     * exit dialog. That is why exit() depends on setupViews having run first.
     */
    public static int screenWidth, screenHeight;
    /**
     * A single Animation instance that exit() starts on all four promo images, so they pulse in
     * step.
     */
    public static Animation pulseAnimation;

    int spareCount = 0;
    private Dialog exitDialog;
    /**
     * Created by the first call to xmlParsingUsingVolley and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    final Handler handler = new Handler();

    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    private static boolean isSystemApp(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Static list of promoted apps. It is cleared in setupViews and refilled later by the Volley
     * callback, so exit() may find it empty or unfilled if the feed has not arrived.
     */
    public static List<AppItem> appList = new ArrayList<>();


    /**
     * Returns the text of the first child node of the first descendant named tagName. If the tag
     * is absent, item(0) returns null and the chained call throws NullPointerException, which the
     * caller's catch in onResponse absorbs.
     */
    private static String getXmlText(String tagName, Element parent) {
        return parent.getElementsByTagName(tagName).item(0).getChildNodes().item(0).getNodeValue();
    }

    /**
     * Shows the banner row and adds an AdMob banner built in code. Any exception, such as a
     * missing view, is swallowed, so the screen still loads without an ad.
     */
    private void loadBannerAd() {
        try {
            RelativeLayout banner = (RelativeLayout) findViewById(R.id.bannerspace);
            ViewGroup.LayoutParams param = banner.getLayoutParams();
            // The spacer above the banner gets the height SpalshActivity.dpToPx returns for 5.
            param.height = SpalshActivity.dpToPx(5);
            LinearLayout banner_lay = (LinearLayout) findViewById(R.id.banner_lay);
            banner_lay.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_id));
            ((FrameLayout) findViewById(R.id.banner)).addView(adView);
            // The ad view must already be in the FrameLayout before loadAd, so the loaded ad has a
            // parent to render in.
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }
    }

    /**
     * Wires the main screen and the rate dialog, then runs the online-only launch counter and feed
     * fetch. It reads hasInternet, so onCreate must set that field before calling this method.
     */
    private void setupViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Display size in pixels. Every size below is derived from it rather than from layout
        // resources, so the screen scales with the device.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


        // The preferences file is named after the package and holds only the "dialog" launch
        // counter.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Tints the overflow icon white; alpha 80 of 255 leaves the toolbar background mostly
        // transparent.
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        toolbar.getBackground().setAlpha(80);

        addContactView = (ImageView) findViewById(R.id.addcon);
        numberInput = (EditText) findViewById(R.id.edtnum);
        okButton = (Button) findViewById(R.id.btnok);

        ViewGroup.LayoutParams mlp = addContactView.getLayoutParams();
        // Square side of one fifth of the screen height, e.g. 1920 px height gives 384 px; the OK
        // button below gets 1920/8 = 240 px.
        mlp.width = screenHeight / 5;
        mlp.height = screenHeight / 5;

        ViewGroup.LayoutParams msp = okButton.getLayoutParams();
        msp.width = (screenHeight / 8);
        msp.height = (screenHeight / 8);

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The cursor is hidden while the field is empty or holds only whitespace, and
                // shown as soon as real text appears.
                if (numberInput.getText().toString().trim().length() == 0) {
                    numberInput.setCursorVisible(false);
                } else {
                    numberInput.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        addContactView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared before picking so a typed number cannot linger beside the
                // contact's number. Request code 2 is the value onActivityResult switches on.
                numberInput.setText("");
                Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(pickContactIntent, 2);
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A whitespace-only entry counts as empty and only shows a toast.
                if (numberInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), Send_Sms_Activity.class);
                    // The typed path sends check=false with the number under "pnnum". The contact
                    // path in onActivityResult sends check=true with "name" and "num", so the two
                    // paths use different extra keys.
                    intent.putExtra("check", false);
                    intent.putExtra("pnnum", numberInput.getText().toString());
                    startActivity(intent);
                    // Cleared after launching, so returning to this screen shows an empty field.
                    numberInput.setText("");
                }
            }
        });

        //Rate us Dialog
        final Dialog rateDialog = new Dialog(this);
        // requestWindowFeature has to come before setContentView; otherwise Android throws when
        // the feature is requested.
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the shape of the rateusdialog layout show instead
        // of the default dialog frame.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.setContentView(R.layout.rateusdialog);


        RelativeLayout mainLayoutDialog = (RelativeLayout) rateDialog.findViewById(R.id.mainlayout);
        ViewGroup.LayoutParams layoutParams = mainLayoutDialog.getLayoutParams();
        // For a 1080x1920 screen the dialog body becomes 972 px wide (1080 - 108) and 960 px tall
        // (1920 - 960).
        layoutParams.width = screenWidth - screenWidth / 10;
        layoutParams.height = screenHeight - screenHeight / 2;
        TextView abstext = (TextView) rateDialog.findViewById(R.id.abvtext);

        RelativeLayout desc = (RelativeLayout) rateDialog.findViewById(R.id.desc);
        ViewGroup.LayoutParams descLayparam = desc.getLayoutParams();
        descLayparam.width = screenWidth - screenWidth / 6;
        // The double division gives (int)(1920 - 1600.0) = 320 px on a 1920 px screen.
        descLayparam.height = (int) (screenHeight - screenHeight / 1.2);

        RelativeLayout starrel = (RelativeLayout) rateDialog.findViewById(R.id.starrel);
        final ViewGroup.LayoutParams starrelLayparam = starrel.getLayoutParams();
        starrelLayparam.width = screenWidth - screenWidth / 3;
        // The star row takes two thirds of the width, e.g. 1080 - 360 = 720 px, and is 192 px tall
        // on a 1920 px screen.
        starrelLayparam.height = screenHeight / 10;

        ImageView star1 = (ImageView) rateDialog.findViewById(R.id.star1);
        ViewGroup.LayoutParams star_1 = star1.getLayoutParams();
        // Each star is a square of height/14, e.g. 1920/14 = 137 px, and all five share this size.
        star_1.width = screenHeight / 14;
        star_1.height = screenHeight / 14;

        ImageView star2 = (ImageView) rateDialog.findViewById(R.id.star2);
        ViewGroup.LayoutParams star_2 = star2.getLayoutParams();
        star_2.width = screenHeight / 14;
        star_2.height = screenHeight / 14;

        ImageView star3 = (ImageView) rateDialog.findViewById(R.id.star3);
        ViewGroup.LayoutParams star_3 = star3.getLayoutParams();
        star_3.width = screenHeight / 14;
        star_3.height = screenHeight / 14;

        ImageView star4 = (ImageView) rateDialog.findViewById(R.id.star4);
        ViewGroup.LayoutParams star_4 = star4.getLayoutParams();
        star_4.width = screenHeight / 14;
        star_4.height = screenHeight / 14;

        ImageView star5 = (ImageView) rateDialog.findViewById(R.id.star5);
        ViewGroup.LayoutParams star_5 = star5.getLayoutParams();
        star_5.width = screenHeight / 14;
        star_5.height = screenHeight / 14;

        RelativeLayout below_star = (RelativeLayout) rateDialog.findViewById(R.id.belowrel);
        ViewGroup.LayoutParams below_r = below_star.getLayoutParams();
        below_r.width = screenWidth;
        below_r.height = screenHeight / 6;

        RelativeLayout rate_rel = (RelativeLayout) rateDialog.findViewById(R.id.ratenowrel);
        ViewGroup.LayoutParams rate_l = rate_rel.getLayoutParams();
        // Each button area is half the dialog width, e.g. (1080 - 108)/2 = 486 px, so the two sit
        // side by side across the 972 px body.
        rate_l.width = (screenWidth - screenWidth / 10) / 2;
        rate_l.height = screenHeight / 6;

        RelativeLayout notnow_rel = (RelativeLayout) rateDialog.findViewById(R.id.notnowrel);
        ViewGroup.LayoutParams notnow_l = notnow_rel.getLayoutParams();
        notnow_l.width = (screenWidth - screenWidth / 10) / 2;
        notnow_l.height = screenHeight / 6;

        final RelativeLayout ratetextrel = (RelativeLayout) rateDialog.findViewById(R.id.ratetext);
        ViewGroup.LayoutParams rate_txt = ratetextrel.getLayoutParams();
        // On a 1080 px wide screen, (int)(1080/2.7) gives 400 px for the clickable label areas.
        rate_txt.width = (int) (screenWidth / 2.7);
        rate_txt.height = screenHeight / 10;

        final RelativeLayout latertextrel = (RelativeLayout) rateDialog.findViewById(R.id.latertext);
        ViewGroup.LayoutParams later_txt = latertextrel.getLayoutParams();
        later_txt.width = (int) (screenWidth / 2.7);
        later_txt.height = screenHeight / 10;

        TextView textLeft = (TextView) rateDialog.findViewById(R.id.textleft);
        TextView textRight = (TextView) rateDialog.findViewById(R.id.textright);


        //Rate Us Dialaog star Click
        starrel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the stars opens this app's store page through a market: URI, then closes
                // the dialog and resets both counters.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.daltevio.writesmsbyvoice")));
                rateDialog.dismiss();
                dialogShowCount = 0;
                dialogDismissCount = 0;
            }
        });
        //Rate Us Dialaog Rate Now Button Click
        ratetextrel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same action as tapping the stars: open the store page, dismiss the dialog and
                // reset the counters.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.daltevio.writesmsbyvoice")));
                rateDialog.dismiss();
                dialogShowCount = 0;
                dialogDismissCount = 0;
            }
        });
        //Rate Us Dialaog Later Button Click
        latertextrel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Later" only dismisses; the stored count was already removed when the dialog was
                // shown.
                rateDialog.dismiss();
                dialogShowCount = 0;
                dialogDismissCount = 0;
            }
        });
        // Offline launches are not counted. Each online launch adds one to the stored value and
        // commits it at once.
        if (hasInternet) {
            dialogShowCount = prefs.getInt("dialog", 0);
            dialogShowCount++;
            prefsEditor.putInt("dialog", dialogShowCount);
            prefsEditor.commit();
            // Trace: stored value 2 is read, becomes 3, and the dialog shows. The key is then
            // removed, so the next online launch reads 0 and writes 1. The dialog therefore
            // appears on every third online launch.
            if (dialogShowCount == 3) {
                rateDialog.show();
                dialogShowCount = 0;
                dialogDismissCount = 0;
                prefsEditor.remove("dialog");
                prefsEditor.apply();
            }
        }

        // appList is emptied before each fetch so the callback's addAll does not stack a second
        // copy of the feed onto entries from an earlier setup.
        if (hasInternet) {
            appList.clear();
            xmlParsingUsingVolley("http://publisher.example/tools.xml");
        }
    }
    /**
     * Returns the package names of all installed non-system packages, skipping any with
     * FLAG_SYSTEM. It needs appContext to be set, and it logs each name it adds.
     */
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> packageNames = new ArrayList<>();
        PackageManager packageManager = appContext.getPackageManager();
        List<PackageInfo> packlist = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packlist.size(); i++) {
            PackageInfo packinfo = packlist.get(i);
            if (!isSystemApp(packinfo)) {
                String appName = packinfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
                Drawable icon = packinfo.applicationInfo.loadIcon(appContext.getPackageManager());

                //convert icon to bitmap
                Bitmap bmpIcon = icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null;

                String packageName = packinfo.packageName;
                String sourcePath = packinfo.applicationInfo.publicSourceDir;
                Log.e("       PackageName   "," info  "+packageName);

                packageNames.add(packageName);
            }
        }
        return packageNames;
    }
    /**
     * Keeps only the feed entries whose package, taken as the text after the first '=' in the
     * entry's URL, is not installed. An empty feed gives an empty list.
     */
    public static ArrayList<AppItem> loadUndowloadedApp(ArrayList<AppItem> feedApps) {
        ArrayList<AppItem> notInstalledApps = new ArrayList<>();

        if (feedApps.size()>0) {
            for (int i = 0; i < feedApps.size(); i++) {
                // the package name follows the '=' in the store URL
                String url = feedApps.get(i).getAppUrl();
                // For a URL ending in "details?id=a.b" the second piece is "a.b". A URL with no
                // '=' has no index 1 and throws, which abandons the whole parse in onResponse.
                String[] urlParts = url.split("=");
                String packageName = urlParts[1];
                Log.e("info ","URl==>"+packageName);
                // getInstalledApps rebuilds the full installed list for every feed entry checked.
                if (!getInstalledApps().contains(packageName))
                    notInstalledApps.add(feedApps.get(i));
            }
            return notInstalledApps;
        } else
            return notInstalledApps;
    }

    // No internet connection dialog
    public void No_Internet_Dialouge() {
        // Both buttons only dismiss, so the dialog is purely informational and changes no state.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is wrapped in an HTML font tag so it is rendered black regardless of the
        // dialog theme.
        builder.setMessage(Html.fromHtml("<font color='#000000'>Sorry No Internet Connection please try again later" +
                "</font>"));

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Builds the exit dialog from scratch on each back press. It shows four promoted apps from
     * appList when at least four are present, and it closes only through its two buttons.
     */
    public void exit() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.newexit);


        // For a 1080x1920 screen, dw = 1080 - 108 = 972 and dh = 1920 - 80 = 1840.
        int dw = screenWidth - screenWidth / 10;
        int dh = screenHeight - screenHeight / 24;

        LinearLayout maini = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        ViewGroup.LayoutParams mlp = maini.getLayoutParams();
        // With dh = 1840 the outer layout is (int)(1840/1.3) = 1415 px tall.
        mlp.height = (int) (dh / 1.3);

        LinearLayout innerli1 = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        ViewGroup.LayoutParams inparam1 = innerli1.getLayoutParams();
        inparam1.width = dw;
        // dh/11 is integer division: 1840/11 = 167. The upper block is 184 + (int)(167*4.5) = 184
        // + 751 = 935 px, and the lower block below is 167*6 = 1002 px.
        inparam1.height = dh / 10 + (int) ((dh / 11) * 4.5);

        LinearLayout innerli2 = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        ViewGroup.LayoutParams inparam2 = innerli2.getLayoutParams();
        inparam2.width = dw;
        inparam2.height = (dh / 11) * 6;

        RelativeLayout real1 = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        ViewGroup.LayoutParams view1parm = real1.getLayoutParams();
        view1parm.width = dw;
        // (int)(167*1.5) = 250 px for each of the two header strips when dh is 1840.
        view1parm.height = (int) ((dh / 11) * 1.5);

        RelativeLayout real2 = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        ViewGroup.LayoutParams view2parm = real2.getLayoutParams();
        view2parm.width = dw;
        view2parm.height = (int) ((dh / 11) * 1.5);


        View view2 = exitDialog.findViewById(R.id.view2);
        ViewGroup.LayoutParams view2p = view2.getLayoutParams();
        view2p.width = dw;
        view2p.height = (dh / 11);


        ImageView img11 = (ImageView) exitDialog.findViewById(R.id.firstImage);
        ViewGroup.LayoutParams img11Params = img11.getLayoutParams();
        // Each promo icon is a square one third of dw minus 20 px, e.g. 972/3 - 20 = 304 px.
        img11Params.width = dw / 3 - 20;
        img11Params.height = dw / 3 - 20;

        ImageView img12 = (ImageView) exitDialog.findViewById(R.id.secondImage);
        ViewGroup.LayoutParams img12Params = img12.getLayoutParams();
        img12Params.width = dw / 3 - 20;
        img12Params.height = dw / 3 - 20;


        ImageView img13 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        ViewGroup.LayoutParams img13Params = img13.getLayoutParams();
        img13Params.width = dw / 3 - 20;
        img13Params.height = dw / 3 - 20;

        ImageView img14 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        ViewGroup.LayoutParams img14Params = img14.getLayoutParams();
        img14Params.width = dw / 3 - 20;
        img14Params.height = dw / 3 - 20;


        Button exitImgbtn = (Button) exitDialog.findViewById(R.id.exitImage);
        ViewGroup.LayoutParams exitParam = exitImgbtn.getLayoutParams();
        // Exit and cancel buttons are dw/3 by dw/6, e.g. 324 by 162 px.
        exitParam.width = dw / 3;
        exitParam.height = dw / 6;

        Button cancelImgBtn = (Button) exitDialog.findViewById(R.id.cancelImage);
        ViewGroup.LayoutParams cancelParam = cancelImgBtn.getLayoutParams();
        cancelParam.width = dw / 3;
        cancelParam.height = dw / 6;

        // The pulse starts even when the feed has fewer than four apps, so the placeholder images
        // from the layout still animate.
        img11.startAnimation(MainActivity.pulseAnimation);
        img12.startAnimation(MainActivity.pulseAnimation);
        img13.startAnimation(MainActivity.pulseAnimation);
        img14.startAnimation(MainActivity.pulseAnimation);


        TextView txt11 = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView txt12 = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView txt13 = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView txt14 = (TextView) exitDialog.findViewById(R.id.fourthText);


        // Names and images are filled only when at least four apps are listed. With fewer, the
        // slots keep their layout defaults.
        if (appList != null && appList.size() >= 4) {
            txt11.setText(appList.get(0).getAppName());
            txt12.setText(appList.get(1).getAppName());
            txt13.setText(appList.get(2).getAppName());
            txt14.setText(appList.get(3).getAppName());
        }
        if (appList != null && appList.size() >= 4) {
            // Glide shows the launcher icon while loading and also when a load fails, so a bad
            // image URL still leaves an icon in place.
            Glide.with(getApplicationContext())
                    .load(appList.get(0).getImgUrl())
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(img11);
            Glide.with(getApplicationContext())
                    .load(appList.get(1).getImgUrl())
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img12);
            Glide.with(getApplicationContext())
                    .load(appList.get(2).getImgUrl())
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img13);
            Glide.with(getApplicationContext())
                    .load(appList.get(3).getImgUrl())
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img14);
            // The animation is started again after the Glide requests are issued on the same four
            // views.
            img11.startAnimation(pulseAnimation);
            img12.startAnimation(pulseAnimation);
            img13.startAnimation(pulseAnimation);
            img14.startAnimation(pulseAnimation);
        }
        // Offline, or with fewer than four apps, the promo icons get no click listeners and do
        // nothing when tapped.
        if (hasInternet) {
            if (appList != null && appList.size() >= 4) {
                img11.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The size is checked again at click time because appList is static and
                        // can be cleared by a later setupViews while this dialog is open.
                        if (appList != null && appList.size() >= 1)
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(0).getAppUrl())));
                    }
                });
                img12.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (appList != null && appList.size() >= 2)
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(1).getAppUrl())));
                    }
                });
                img13.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (appList != null && appList.size() >= 3)
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(2).getAppUrl())));
                    }
                });
                img14.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (appList != null && appList.size() >= 4)
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(3).getAppUrl())));
                    }
                });
            }

        }


        // Cancel closes the dialog and keeps the activity running.
        cancelImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        exitImgbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // Dismissing before finish closes the dialog window while the activity is still
                // alive.
                MainActivity.this.finish();
            }
        });
        // Not cancelable, so the back key and outside taps cannot close it; only the two buttons
        // can.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, the contact pick started in setupViews, is handled; any other code
        // falls through and is ignored.
        switch (requestCode) {
            case (2):
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Get the URI and query the content provider for the phone

                    Uri contactData = data.getData();
                    // Reset first, so a contact without a number ends as "" and takes the toast
                    // branch below.
                    contactNumber = "";
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        contactName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is stored as a numeric string, so "0" skips the phone
                        // query and "1" runs it.
                        if (Integer.parseInt(hasPhone) > 0) {
                            Cursor phones = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id},
                                    null);
                            // Every phone row of the contact overwrites contactNumber, so a
                            // contact with several numbers ends up with the one in the last row.
                            while (phones.moveToNext()) {
                                contactNumber = phones.getString(phones.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            phones.close();
                        } else {
                            contactNumber = "";
                        }
                    }
                    c.close();
                    // An empty number, whether from no phone or from no cursor row, only shows a
                    // toast and does not open the SMS screen.
                    if (contactNumber.equals("")) {
                        Toast.makeText(getApplicationContext(), "Please Select valid contact", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Send_Sms_Activity.class);
                        // check=true with "name" and "num" marks a contact pick, unlike the typed
                        // path that sends "pnnum".
                        intent.putExtra("check", true);
                        intent.putExtra("name", contactName);
                        intent.putExtra("num", contactNumber);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Online, back opens the exit dialog with promoted apps; offline it closes the screen
        // directly.
        if (hasInternet)
            exit();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be set before setupViews, since the feed callback calls getInstalledApps, which
        // reads this static field.
        appContext = this;
        connectionChecker = new ConnectionDetector(getApplicationContext());
        // The only connectivity check. All online-only features below and in setupViews depend on
        // this one reading.
        hasInternet = connectionChecker.isConnectingToInternet();

        LinearLayout bannerLin = (LinearLayout) findViewById(R.id.banner_lay);
        RelativeLayout bannerRel = (RelativeLayout) findViewById(R.id.bannerspace);
        if (hasInternet)
            loadBannerAd();

        // The animation scales from 100% to 90% around the view's centre in 300 ms. It then
        // reverses and repeats forever, so one full pulse takes 600 ms.
        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        // Runs last because it reads hasInternet, which is set above.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main1, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts as true so the two handled items report that they consumed the click; any other
        // item defers to the superclass result.
        boolean returnVal = true;
        int id = item.getItemId();

        if (id == R.id.more) {
            if (hasInternet) {
                Intent moreApp = new Intent(Intent.ACTION_VIEW);
                // Opens the store's publisher search through a market: URI. Offline, the
                // no-internet dialog is shown instead.
                moreApp.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
                startActivity(moreApp);
            } else
                No_Internet_Dialouge();
        } else if (id == R.id.like) {
            if (hasInternet) {
                // Uses getPackageName() for this app's store page, unlike the rate dialog, which
                // writes the package id as a literal.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            } else
                No_Internet_Dialouge();
        } else {
            returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    protected void onDestroy() {
        // requestQueue is null when no feed fetch ever ran, which is the offline case, so the null
        // check avoids a crash on destroy.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // On each resume the soft keyboard stays hidden until the user taps the field, and the
        // window resizes when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onResume();
    }


    /**
     * Fetches the feed as text, parses it with DOM and appends the chosen apps to appList. Volley
     * delivers both listeners on the main thread, so they can touch views and toasts directly.
     */
    public void xmlParsingUsingVolley(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(response));

                            Document doc = db.parse(is);
                            // Each app element must contain name, url and image children. A
                            // missing one throws from getXmlText and ends the loop with nothing
                            // added.
                            NodeList nodes = doc.getElementsByTagName("app");
                            ArrayList<AppItem> feedApps = new ArrayList<>();
                            feedApps.clear();
                            for (int i = 0; i < nodes.getLength(); i++) {
                                Element element = (Element) nodes.item(i);

                                AppItem item = new AppItem();
                                item.setAppName(getXmlText("name", element));
                                item.setAppUrl(getXmlText("url", element));
                                item.setImgUrl(getXmlText("image", element));
                                feedApps.add(item);
                            }
                            // Filters the parsed feed down to apps not installed on this device.
                            ArrayList<AppItem> notInstalledApps=loadUndowloadedApp(feedApps);

                            // If at least four uninstalled apps remain, only those are added.
                            // Otherwise the whole feed is used, e.g. a 6-app feed with 3
                            // uninstalled adds all 6, so the exit dialog can still fill its four
                            // slots.
                            if (notInstalledApps.size() >= 4) {
                                appList.addAll(notInstalledApps);
                            } else
                                appList.addAll(feedApps);
                            Log.e(" temp size "," Temp size "+notInstalledApps.size()+" array size "+feedApps.size() +" appslist");
                        } catch (Exception e) {
                            // Any parse or lookup failure lands here before addAll runs, so
                            // appList stays empty and the exit dialog keeps its defaults.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts and missing connections produce a toast, and it shows the literal
                // text "error_network_timeout"; other Volley errors are silent.
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(MainActivity.this, "error_network_timeout", Toast.LENGTH_LONG).show();
            }
        });
        // The queue is created once and reused, and onDestroy stops it.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }
}
