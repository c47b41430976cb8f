/*
 * Starts the system image picker and, when it returns an image, opens EditActivity with that
 * image's address as FINAL_URI; My Creations opens CreationActivity. Back never finishes this
 * screen directly: it opens ExitActivity. The screen closes only when an ACTION_CLOSE broadcast
 * reaches the receiver registered in onCreate.
 */
package ibox.sunset.photo.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ibox.sunset.photo.frame.R;

/** The start: pick a photo to frame, or open My Creations; back offers to exit. */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tells this screen's picker result apart from any other request.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    // ExitActivity's "yes" broadcasts ACTION_CLOSE, which closes this screen and so the app.
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_creation).setOnClickListener(this);
        IntentFilter filter = new IntentFilter("ACTION_CLOSE");
        // From API 33 the receiver is registered as not exported, so only this app can deliver
        // ACTION_CLOSE to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE_REQUEST);
                break;
            case R.id.btn_creation:
                startActivity(new Intent(this, CreationActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that comes back with no URI, does nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent edit = new Intent(this, EditActivity.class);
            // The Uri is passed in its string form.
            edit.putExtra("FINAL_URI", data.getData().toString());
            startActivity(edit);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws, so the two calls must stay together.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
