/*
 * Shows the contact screen, and a tap on its send-mail button hands a mailto: address from the
 * string resources to whichever app handles ACTION_SENDTO.
 */
package com.ralnovo.contact_us;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralnovo.R;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // The activity itself is the listener, so onClick below serves only this button.
        findViewById(R.id.btnSendMail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getResources().getString(R.string.contact_email)));
        startActivity(i);
    }
}
