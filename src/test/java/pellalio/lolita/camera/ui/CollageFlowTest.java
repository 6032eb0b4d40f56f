/*
 * Drives the album-to-collage flow end to end under Robolectric. It goes through MainActivity's
 * album button, MosaicActivity's template grid and picker result, EditActivity's image slots and
 * background strip, and the save that leads to SuccessActivity. The helpers chain together: image
 * writes small PNG files, answer wraps their URIs as picker ClipData, pick walks from the start
 * screen to whatever MosaicActivity starts, and edit builds EditActivity from that intent and
 * waits for its first image.
 */
package pellalio.lolita.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import pellalio.lolita.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageFlowTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder holding saved collages, named by the stored string as written. One test blocks it
     * by placing a plain file at this path.
     */
    final File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/C4abm0e7rea2");

    @Before
    public void phone() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // 0x20000 encodes OpenGL ES 2.0, with the major version in the upper 16 bits, and is
        // reported as the device configuration to every test.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    Uri image(String name) throws Exception {
        // Each image is an 8x8 PNG in the cache folder, returned as a file URI.
        // MosaicActivity.getPath therefore takes its file-scheme branch and yields the plain path.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, each time sleeping 20 ms and advancing the main looper 20 ms,
        // so it gives up after about 4 s. It never fails by itself; callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** From the start screen, template i is picked and answered with these images. */
    Intent pick(int template, Intent answer) {
        // Permissions are pre-granted so the album button is wired.
        MainActivity main = MainActivityTest.start(true);
        main.findViewById(R.id.btn_album).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        MosaicActivity mosaic = Robolectric.buildActivity(MosaicActivity.class, album).setup().get();
        ViewGroup grid = mosaic.findViewById(R.id.gl_templates);
        // One child per TEMPLATES entry; the last, index 13, must show light_orange.
        assertEquals(14, grid.getChildCount());
        assertSame(mosaic.getDrawable(R.drawable.light_orange).getConstantState(), ((ImageView) grid.getChildAt(13)).getDrawable().getConstantState());
        grid.getChildAt(template).performClick();
        Intent picker = shadowOf(mosaic).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A null answer is delivered as a cancel. The return value is null whenever MosaicActivity
        // starts nothing.
        shadowOf(mosaic).receiveResult(picker, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        return shadowOf(mosaic).getNextStartedActivity();
    }

    static Intent answer(Uri... images) {
        // The first URI creates the ClipData and the rest are added as items. At least one image
        // is required, or images[0] throws.
        ClipData clip = ClipData.newRawUri("", images[0]);
        for (int i = 1; i < images.length; i++) {
            clip.addItem(new ClipData.Item(images[i]));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        return answer;
    }

    EditActivity edit(int template, Uri... images) throws Exception {
        Intent editor = pick(template, answer(images));
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, editor).setup().visible().get();
        // Waits until slot 0 shows a drawable, so tests start with the first image loaded.
        idleUntil(() -> activity.resViews.get(0).getDrawable() != null);
        return activity;
    }

    @Test
    public void albumTemplateOpensEditorWithAsManyImagesAsSlots() throws Exception {
        Uri a = image("a.png"), b = image("b.png"), c = image("c.png");
        // Template 5 falls in the 3 to 6 range and has two slots, so only a and b of the three
        // images are passed.
        Intent editor = pick(5, answer(a, b, c));
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(5, editor.getIntExtra("p4obs0i7tei2o2n9", -1));
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), Arrays.asList(editor.getStringArrayExtra("u4rbi0s7")));

        // Both a cancel and an OK result with neither clip data nor data leave the URI list empty,
        // so nothing starts.
        assertNull(pick(0, null));
        assertNull(pick(0, new Intent()));
    }

    @Test
    public void editorLoadsPickedImagesStripAndFilter() throws Exception {
        // Template 3 has two slots, so two image views are expected and both get filled.
        EditActivity activity = edit(3, image("a.png"), image("b.png"));
        assertEquals(2, activity.resViews.size());
        idleUntil(() -> activity.resViews.get(1).getDrawable() != null);
        assertNotNull(activity.resViews.get(1).getDrawable());
        RecyclerView strip = activity.findViewById(R.id.rv_bg);
        // The strip has 14 items, one per template.
        assertEquals(14, strip.getAdapter().getItemCount());
        assertEquals(1, strip.getItemDecorationCount());
        assertTrue(activity.filterChain.getFilters().get(0) instanceof GPUImageBrightnessFilter);
    }

    @Test
    public void templateWithFewerImagesKeepsOtherSlotsEmpty() throws Exception {
        // Template 11 has four slots. With one image, only slot 0 gets a drawable and slot 3 stays
        // empty.
        EditActivity activity = edit(11, image("a.png"));
        assertEquals(4, activity.resViews.size());
        assertNotNull(activity.resViews.get(0).getDrawable());
        assertNull(activity.resViews.get(3).getDrawable());
    }

    @Test
    public void stripItemSelectsBackgroundAndFrame() throws Exception {
        EditActivity activity = edit(0, image("a.png"));
        RecyclerView strip = activity.findViewById(R.id.rv_bg);
        // Clicks position 0, then 2. Each click clears the previously selected item, marks the new
        // one and sets the container background.
        for (int p : new int[] {0, 2}) {
            strip.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.img_item_bg).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, EditActivity.getSelectedIndex(activity));
        assertSame(activity.getDrawable(R.drawable.ic_peach_bg).getConstantState(), activity.container.getBackground().getConstantState());
        for (int p = 0; p < 3; p++) {
            // Only the selected position carries the frame padding of 4; the others have 0.
            assertEquals(p == 2 ? 4 : 0, strip.findViewHolderForAdapterPosition(p).itemView.getPaddingLeft());
        }
    }

    @Test
    public void saveWritesJpegScansAndShowsSuccess() throws Exception {
        EditActivity activity = edit(0, image("a.png"));
        activity.findViewById(R.id.img_save).performClick();
        Intent success = shadowOf(activity).getNextStartedActivity();
        // The success intent's data is the saved file's URI, and its parent must be the collage
        // folder.
        File saved = new File(success.getData().getPath());
        assertEquals(dcim, saved.getParentFile());
        assertTrue(saved.length() > 0);
        // The first broadcast carries the same URI as the success screen.
        assertEquals(success.getData(), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());

        SuccessActivity shown = Robolectric.buildActivity(SuccessActivity.class, success).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.img_success)).getDrawable());
    }

    @Test
    public void saveThatCannotWriteStartsNothing() throws Exception {
        EditActivity activity = edit(0, image("a.png"));
        // A file stands where the folder should be.
        dcim.getParentFile().mkdirs();
        // With a file occupying the folder path, the save can't write. The next lines check that
        // no screen starts and nothing is broadcast.
        assertTrue(dcim.createNewFile());
        activity.findViewById(R.id.img_save).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void backFinishesEditor() throws Exception {
        EditActivity activity = edit(0, image("a.png"));
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
