/*
 * Asks the user to pick a document tree as soon as the screen is created. It then keeps
 * persistable read and write access to the chosen URI, saves the URI and its last path segment in
 * the "SHARE_NAME" preferences, and finishes.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class DeleteFileActivity extends Activity {
    final String tag = "DeleteFileActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Request code 42 is the one onActivityResult checks; results for other codes are ignored.
        startActivityForResult(intent, 42);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == 42) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                if (uri != null) {
                    Log.d(tag, "SDCARD_URI:" + uri.toString());
                    // Keeps the text after the last slash: for example, a URI ending in
                    // "/tree/ABCD" stores "ABCD".
                    String sdcard_uuid = uri.toString().substring(uri.toString().lastIndexOf("/") + 1);
                    Log.d(tag, "SDCARD_UUID:" + sdcard_uuid);
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    SharedPreferences.Editor editor = getSharedPreferences("SHARE_NAME", MODE_PRIVATE).edit();
                    editor.putString("SDCARD_URI", uri.toString());
                    editor.putString("SDCARD_UUID", sdcard_uuid);
                    // commit writes synchronously, so the values are stored before finish runs
                    // below.
                    editor.commit();
                }
            }
            // Runs for request 42 whether or not a URI came back, so cancelling the picker also
            // closes this screen.
            finish();
        }
    }


}
