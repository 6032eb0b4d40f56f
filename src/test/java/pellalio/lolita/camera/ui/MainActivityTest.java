/*
 * Tests MainActivity's start-up permission flow and camera button under Robolectric. start builds
 * the activity with or without its permissions pre-granted. answerPermissions plays the system
 * permission dialog by reading the pending request and feeding back results. shownDialog and press
 * operate the AlertDialogs the flow shows. A screen counts as wired once both the camera and album
 * buttons have click listeners, which the tests take as the sign that permissions were accepted.
 */
package pellalio.lolita.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import pellalio.lolita.camera.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The permission request arrives as a started activity whose intent lists the names under this
     * extra. The reply must repeat it beside a results array.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    static MainActivity start(boolean granted) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        if (granted) {
            // Granted before setup so the check in onCreate sees them. controller.get() already
            // exposes the instance and its permissions field.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(controller.get().permissions);
        }
        MainActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static boolean wired(MainActivity activity) {
        return activity.findViewById(R.id.btn_camera).hasOnClickListeners()
                && activity.findViewById(R.id.btn_album).hasOnClickListeners();
    }

    /** Answers the pending permission request the way the phone's dialog would. */
    static void answerPermissions(MainActivity activity, boolean grant) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The request must use code 2083 and list exactly the activity's permissions, in order.
        assertEquals(2083, request.requestCode);
        String[] names = request.intent.getStringArrayExtra(NAMES);
        assertEquals(Arrays.asList(activity.permissions), Arrays.asList(names));
        // A grant also updates the app's permission state, so later self-checks agree with the
        // reported results.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED, one per requested
        // name.
        Arrays.fill(results, grant ? 0 : -1);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionsWireButtons() {
        MainActivity activity = start(true);
        assertTrue(wired(activity));
        // When everything is already granted, no helper is created and no request is started.
        assertNull(activity.permissionHelper);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void missingPermissionsAreAskedOnceThenGrantWiresButtons() {
        MainActivity activity = start(false);
        assertFalse(wired(activity));
        answerPermissions(activity, true);
        // After a grant, no second request follows.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(wired(activity));
    }

    @Test
    public void refusalShowsConfirmDialogUntilSettingsGrant() {
        MainActivity activity = start(false);
        answerPermissions(activity, false);
        AlertDialog confirm = shownDialog();
        // The title is compared with the stored string because decode returns it unchanged.
        assertEquals("p4rbo0m7pet2", shadowOf(confirm).getTitle().toString());

        // Cancel closes this dialog and a new instance appears.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        AlertDialog again = shownDialog();
        assertNotSame(confirm, again);

        int dialogs = ShadowDialog.getShownDialogs().size();
        press(again, DialogInterface.BUTTON_POSITIVE);
        // Ok shows no further dialog and instead starts the settings screen.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2084, settings.requestCode);
        // The data is the stored scheme string followed by the package name.
        assertEquals(Uri.parse("p4abc0k7aeg2e2:9" + activity.getPackageName()), settings.intent.getData());

        // Back from settings still refused: the confirm dialog again.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);

        settings = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(activity.permissions);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wired(activity));
    }

    @Test
    public void rationaleOkAsksAgainAndOtherDismissShowsItAgain() {
        MainActivity activity = start(false);
        shadowOf(activity).getNextStartedActivityForResult();
        // Shows the rationale dialog directly through the helper's fragment.
        activity.permissionHelper.fragment.showRationaleDialog();
        AlertDialog rationale = shownDialog();

        // Dismissing without a button shows a new rationale dialog.
        rationale.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = shownDialog();
        assertNotSame(rationale, again);

        int dialogs = ShadowDialog.getShownDialogs().size();
        // Ok adds no dialog and re-requests the permissions, which answerPermissions then answers.
        press(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        answerPermissions(activity, true);
        assertTrue(wired(activity));
    }

    @Test
    public void cameraWritesToDcimAndOnlyOkIsScanned() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(controller.get().permissions);
        MainActivity activity = controller.setup().get();
        activity.findViewById(R.id.btn_camera).performClick();
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The capture uses request code 1, and its output URI must come from the provider
        // authority formed from the package and a stored suffix.
        assertEquals(1, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra("o4ubt0p7uet2");
        assertEquals("pellalio.lolita.camera.4fbi0l7eep2r2o9v-i3dfe0r0", output.getAuthority());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // An OK result sends exactly one broadcast, whose data is the written photo file; its
        // length must match the 4 bytes written.
        assertEquals(1, broadcasts.size());
        File scanned = new File(broadcasts.get(0).getData().getPath());
        assertEquals(4, scanned.length());

        activity.findViewById(R.id.btn_camera).performClick();
        capture = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture adds no broadcast.
        assertEquals(1, broadcasts.size());

        // The phone may recreate the screen while the camera app is in front.
        activity.findViewById(R.id.btn_camera).performClick();
        // The photo file is noted before recreation. The recreated activity must still broadcast
        // that same file, so the path has to survive recreation.
        File taken = activity.photoFile;
        controller.recreate().get().onActivityResult(1, Activity.RESULT_OK, null);
        broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(taken), broadcasts.get(1).getData());
    }
}
