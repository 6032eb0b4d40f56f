/*
 * Entry screen that wires its two buttons only after three permissions, named by decoded strings,
 * are granted. If any is missing, they go to a permission fragment with a ConfirmDialogHelper
 * callback and are requested with code 2083, and the static onPermissionsGranted wires the buttons
 * later. The camera button creates a timestamped file under DCIM and starts a capture intent with
 * request code 1 that writes to that file. onActivityResult broadcasts the file's URI on success.
 * The album button opens MosaicActivity.
 */
package pellalio.lolita.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;

import android.support.v7.app.AppCompatActivity;

import app.ui.listener.ConfirmDialogHelper;
import app.permission.fragment.PermissionFragment;
import app.permission.fragment.PermissionFragmentHolder;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import pellalio.lolita.camera.R;

import app.social.util.ShareUtility;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate only when a permission is missing; if its fragment is null, no request
     * is made and the buttons stay unwired.
     */
    public PermissionFragmentHolder permissionHelper;
    public String[] permissions = {
            ShareUtility.decode("a4nbd0r7oei2d2.9p-e3rfm0i0s-s4i4oan3.-C9A7MeEcR-A4"),
            ShareUtility.decode("a4nbd0r7oei2d2.9p-e3rfm0i0s-s4i4oan3.-R9E7AeDc_-E4X5T6E6R1N8AfL8_aSdTaOfR4AbG0E7"),
            ShareUtility.decode("a4nbd0r7oei2d2.9p-e3rfm0i0s-s4i4oan3.-W9R7IeTcE-_4E5X6T6E1R8NfA8La_dSaTfO4RbA0G7Ee"),
    };
    public File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Restores the capture target after the activity is recreated, so a later result still
        // refers to the right file.
        if (savedInstanceState != null)
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        if (!ShareUtility.allPermissionsGranted(permissions)) {
            if (permissionHelper == null)
                permissionHelper = new PermissionFragmentHolder(this);
            ConfirmDialogHelper callback = new ConfirmDialogHelper(this);
            PermissionFragment fragment = permissionHelper.fragment;
            if (fragment != null) {
                fragment.listener = callback;
                fragment.permissions = permissions;
                // Requests only on API 23 and above and only while the fragment is attached;
                // permissionsRequested is set after the call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.isAdded()) {
                    fragment.requestPermissions(permissions, 2083);
                    fragment.permissionsRequested = true;
                }
            }
        } else
            bindButtons();
    }

    /**
     * Wires the buttons; bindButtons itself does no permission check.
     */
    public static void onPermissionsGranted(MainActivity activity) {
        activity.bindButtons();
    }

    public static PermissionFragmentHolder getPermissionHolder(MainActivity activity) {
        return activity.permissionHelper;
    }

    /**
     * Both buttons share this activity as their click listener, and onClick tells them apart by
     * view id.
     */
    public final void bindButtons() {
        ImageButton albumBtn = findViewById(R.id.btn_album);
        ImageButton cameraBtn = findViewById(R.id.btn_camera);

        cameraBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                String path = Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_DCIM
                        + File.separator + ShareUtility.decode("C4abm0e7rea2") + File.separator;
                // Kept in a field, and in the saved state, so that onActivityResult broadcasts the
                // same file the camera wrote.
                photoFile = new File(path, Calendar.getInstance().getTimeInMillis() + ShareUtility.decode(".4jbp0g7"));
                try {
                    // An existing file with this name is deleted and not recreated; otherwise
                    // parent folders and an empty file are made. IO errors are only printed, and
                    // the capture still launches.
                    if (photoFile.exists()) {
                        photoFile.delete();
                    } else {
                        photoFile.getParentFile().mkdirs();
                        photoFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Uri photoUri;
                // From API 24 on, a content URI is needed, taken from FileProvider with an
                // authority of the package name plus a decoded suffix; older versions use a file
                // URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String pkgName = getPackageName() + ShareUtility.decode(".4fbi0l7eep2r2o9v-i3dfe0r0");
                    photoUri = FileProvider.getUriForFile(this, pkgName, photoFile);
                } else {
                    photoUri = Uri.fromFile(photoFile);
                }
                // Request code 1 matches the check in onActivityResult; both the action and the
                // extra key are decoded strings.
                Intent cameraIntent = new Intent(ShareUtility.decode("a4nbd0r7oei2d2.9m-e3dfi0a0.-a4c4tai3o-n9.7IeMcA-G4E5_6C6A1P8TfU8RaEd"));
                cameraIntent.putExtra(ShareUtility.decode("o4ubt0p7uet2"), photoUri);
                startActivityForResult(cameraIntent, 1);
                break;
            case R.id.btn_album:
                startActivity(new Intent(this, MosaicActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it can be stored directly in the Bundle.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 1 are handled; the broadcast action is a
        // decoded string.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            sendBroadcast(new Intent(ShareUtility.decode("a4nbd0r7oei2d2.9i-n3tfe0n0t-.4a4cat3i-o9n7.eMcE-D4I5A6_6S1C8AfN8NaEdRa_fS4CbA0N7_eF2I2L9E-"),Uri.fromFile(photoFile)));
        }
    }
}
