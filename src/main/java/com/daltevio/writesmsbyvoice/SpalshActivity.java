/*
 * Launch screen that opens MainActivity at once and finishes itself, so it does not stay in the
 * back stack behind the main screen.
 */
package com.daltevio.writesmsbyvoice;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SpalshActivity extends AppCompatActivity {

    /**
     * Scales dp by the system display density and rounds; with density 1.5, 3 dp gives 4.5, which
     * rounds to 5 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
