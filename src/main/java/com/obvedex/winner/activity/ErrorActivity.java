package com.obvedex.winner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.obvedex.winner.R;

/**
 * Shown by utility.CrashException after an uncaught exception; "error" holds the stack trace.
 * The button hands it on to LoginActivity, which posts it to the crash log.
 */
public class ErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        final String error = getIntent().getStringExtra("error");
        ((TextView) findViewById(R.id.textView_error)).setText(error);
        findViewById(R.id.button_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ErrorActivity.this, LoginActivity.class);
                intent.putExtra("error", error);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
