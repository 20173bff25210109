/*
 * Robolectric tests for Send_Sms_Activity, one for each way it is opened: a contact intent with
 * check true and a typed number with check false. The first drives the speak button through a
 * simulated recognizer result and reads what was sent from the shadow SmsManager. The second
 * checks that an empty box sends nothing.
 */
package com.daltevio.writesmsbyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SendSmsActivityTest {

    @Test
    public void dictatedMessageIsSentToContact() {
        Intent start = new Intent().putExtra("check", true).putExtra("name", "Ann").putExtra("num", "+15550100");
        Send_Sms_Activity activity = Robolectric.buildActivity(Send_Sms_Activity.class, start).setup().get();
        // Contact branch: name and number appear on two lines.
        assertEquals("Ann\n+15550100", ((TextView) activity.findViewById(R.id.txtto)).getText().toString());

        activity.findViewById(R.id.btnspeak).performClick();
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        // Two candidates are returned, and the activity must take the first.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("see you at noon", "sea you at noon"))));
        assertEquals("see you at noon", ((EditText) activity.findViewById(R.id.edtmsg)).getText().toString());

        activity.findViewById(R.id.btnsend).performClick();
        // The shadow records the last sendTextMessage call, so the destination and text can be
        // checked directly.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15550100", sms.getDestinationAddress());
        assertEquals("see you at noon", sms.getText());
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMessageToTypedNumberIsNotSent() {
        Intent start = new Intent().putExtra("check", false).putExtra("pnnum", "5550123");
        Send_Sms_Activity activity = Robolectric.buildActivity(Send_Sms_Activity.class, start).setup().get();
        // Typed-number branch: only the number is shown.
        assertEquals("5550123", ((TextView) activity.findViewById(R.id.txtto)).getText().toString());

        // Clears any message recorded earlier, so a null result below proves that this click sent
        // nothing.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        activity.findViewById(R.id.btnsend).performClick();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("Please speak or type a message", ShadowToast.getTextOfLatestToast());
    }
}
