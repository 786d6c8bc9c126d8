package com.veltevio.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by MainActivity.restart(): opens the game again in a new MainActivity.
 */
public class LoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing at once keeps this activity off the back stack, so pressing back in the new
        // MainActivity does not land here.
        finish();
    }
}
