/*
 * Edits the search radius kept by SessionManager: the field opens with the saved value, and Save
 * stores a whole number and closes the screen.
 */
package com.ralnovo.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.ralnovo.R;
import com.ralnovo.utils.SessionManager;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtRadius;
    private SessionManager sm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        sm = new SessionManager(this);
        edtRadius = findViewById(R.id.edtRadius);
        edtRadius.setText(String.valueOf(sm.getRadius()));
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // parseInt throws on empty text or text with units, e.g. "1 km", before setRadius
            // runs. So a value is saved, and the screen closed, only when the text parses as a
            // whole number. trim lets " 1000 " through as 1000.
            sm.setRadius(Integer.parseInt(edtRadius.getText().toString().trim()));
            finish();
        } catch (NumberFormatException e) {
            //an empty or non-numeric radius keeps the saved one
            edtRadius.setText(String.valueOf(sm.getRadius()));
        }
    }
}
