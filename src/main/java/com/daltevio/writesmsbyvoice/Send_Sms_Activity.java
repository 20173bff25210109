/*
 * Screen that sends one SMS to a recipient chosen before it opens. The starting intent decides the
 * number, the speak button fills the message box through the speech recognizer, and the send
 * button sends whatever text is in the box. The number is read once in onCreate and kept in a
 * field for the send listener to use later. Dictated text arrives asynchronously in
 * onActivityResult, matched by SPEECH_REQUEST.
 */
package com.daltevio.writesmsbyvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Send_Sms_Activity extends AppCompatActivity {
    /**
     * Request code that ties the recognizer's result back to this screen in onActivityResult.
     */
    static final int SPEECH_REQUEST = 1;
    EditText messageInput;
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        TextView recipientText = (TextView) findViewById(R.id.txtto);
        messageInput = (EditText) findViewById(R.id.edtmsg);
        Button speakButton = (Button) findViewById(R.id.btnspeak);
        Button sendButton = (Button) findViewById(R.id.btnsend);

        Intent intent = getIntent();
        // check true means a picked contact, shown as name and number on two lines, e.g.
        // "Ann\n+15550100"; otherwise only the typed number from "pnnum" is shown.
        if (intent.getBooleanExtra("check", false)) {
            number = intent.getStringExtra("num");
            recipientText.setText(intent.getStringExtra("name") + "\n" + number);
        } else {
            number = intent.getStringExtra("pnnum");
            recipientText.setText(number);
        }

        speakButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                startActivityForResult(speechIntent, SPEECH_REQUEST);
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a whitespace-only message count as empty, so it is refused with a
                // toast.
                String message = messageInput.getText().toString().trim();
                if (message.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please speak or type a message", Toast.LENGTH_SHORT).show();
                } else {
                    // With null sent and delivery intents no confirmation comes back, so the toast
                    // below appears as soon as the call returns.
                    SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
                    Toast.makeText(getApplicationContext(), "Message sent", Toast.LENGTH_SHORT).show();
                    // Clearing the box means a second tap on send without new text is refused.
                    messageInput.setText("");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Recognizer results are ordered best first, so only the top match is used, and it
            // replaces any typed text.
            if (results != null && results.size() > 0) {
                messageInput.setText(results.get(0));
                // Moves the cursor to the end of the inserted text.
                messageInput.setSelection(messageInput.getText().length());
            }
        }
    }
}
