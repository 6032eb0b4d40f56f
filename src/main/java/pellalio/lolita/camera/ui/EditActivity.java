/*
 * Builds a collage editing screen from an intent that supplies image file paths and a layout
 * index. The index picks one of fourteen layouts and decides how many TouchImageView slots (one to
 * four) are looked up into resViews, in slot order. Each non-empty path is decoded and loaded by
 * Glide into the slot with the same index. A horizontal RecyclerView shows the fourteen bgItems
 * thumbnails, while selectedIndex and bgResIds are reached through static accessors. saveImage
 * renders the container to a JPEG under DCIM, broadcasts its URI and opens SuccessActivity with
 * it.
 */
package pellalio.lolita.camera.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ortiz.touchview.TouchImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import app.decoration.SideSpacingDecoration;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import app.ui.listener.FinishEditListener;
import app.ui.listener.SaveClickListener;
import app.ui.listener.SelectItemListener;
import app.model.SelectionState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pellalio.lolita.camera.R;

import app.social.util.ShareUtility;

public class EditActivity extends AppCompatActivity {

    /**
     * Layout resource chosen in onCreate from layoutIndex and then passed to setContentView.
     */
    public int layoutId;

    public TouchImageView imageRes1;
    public TouchImageView imageRes2;
    public TouchImageView imageRes3;
    public TouchImageView imageRes4;
    /**
     * Slots of the current layout in order; slot i receives imagePaths[i], so the path array must
     * be no longer than this list or resViews.get(i) throws IndexOutOfBoundsException.
     */
    public List<TouchImageView> resViews = new ArrayList<>();
    /**
     * Entries that are null or empty are skipped, which leaves their slot with whatever the layout
     * shows.
     */
    public String[] imagePaths;
    /**
     * Falls back to 1 when the intent has no such extra.
     */
    public int layoutIndex;
    public ConstraintLayout container;

    /**
     * Starts at 0 and is changed only through the static setSelectedIndex.
     */
    public int selectedIndex = 0;

    /**
     * One picker entry per background, each carrying a drawable id and a selected flag that the
     * adapter turns into padding.
     */
    public List<SelectionState> bgItems;

    /**
     * Fourteen drawables added in the same count and order as bgItems, so position i in one list
     * lines up with position i in the other; exposed through getBgResIds.
     */
    public List<Integer> bgResIds;

    /**
     * Set up in onCreate with filterChain as its filter.
     */
    public GPUImage renderController;
    public GPUImageFilterGroup filterChain;

    /**
     * Draws the container onto a new ARGB_8888 bitmap of its current size over a white fill, so
     * transparent areas come out white in the JPEG. The container must already be laid out,
     * because a zero width or height makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static void saveImage(EditActivity activity) {
        ConstraintLayout container = getContainer(activity);
        Bitmap b = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        container.draw(c);
        container.setDrawingCacheEnabled(true);
        container.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        container.setDrawingCacheBackgroundColor(Color.WHITE);
        Uri uri = null;
        String path = "";
        // Target folder under DCIM with a subfolder named by a decoded string; if mkdirs fails,
        // the error only shows when the output stream is opened.
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + ShareUtility.decode("C4abm0e7rea2") + File.separator);
        try {
            f.mkdirs();
            // The file name is the current time in milliseconds plus a decoded suffix, for example
            // 1234567 becomes "1234567" followed by that suffix.
            File file = new File(f, Calendar.getInstance().getTimeInMillis() + ShareUtility.decode(".4jbp0g7"));
            // try-with-resources closes the stream before uri is set, so any exception from
            // opening, compressing or flushing leaves uri null.
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                path = file.getAbsolutePath();
                b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            }

            uri = Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(ShareUtility.decode("i4mba0g7eeP2a2t9h-=3"), path);
        // On failure the method logs, releases the drawing cache and returns without broadcasting
        // or starting SuccessActivity.
        if (uri == null) {
            container.destroyDrawingCache();
            return;
        }
        Log.e(ShareUtility.decode("i4mba0g7eeP2a2t9h-=3"), uri.toString());
        container.destroyDrawingCache();

        // The broadcast action is a decoded string, and the saved file's URI is carried as the
        // intent data.
        activity.sendBroadcast(new Intent(ShareUtility.decode("a4nbd0r7oei2d2.9i-n3tfe0n0t-.4a4cat3i-o9n7.eMcE-D4I5A6_6S1C8AfN8NaEdRa_fS4CbA0N7_eF2I2L9E-") ,uri));

        Intent intent = new Intent(activity, SuccessActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extra keys are decoded strings; imagePaths is used below with no null check, so the
        // launching intent must supply the array.
        imagePaths = getIntent().getStringArrayExtra(ShareUtility.decode("u4rbi0s7"));
        layoutIndex = getIntent().getIntExtra(ShareUtility.decode("p4obs0i7tei2o2n9"), 1);
        // Indexes 0 to 13 select a layout, and the second switch below gives each group its slot
        // count: 0–2 one, 3–6 two, 7–10 three, 11–13 four.
        switch (layoutIndex) {
            case 0:
                layoutId = R.layout.activity_edit_1_3_avocado;
                break;
            case 1:
                layoutId = R.layout.activity_edit_1_2_bl;
                break;

            case 2:
                layoutId = R.layout.activity_edit_1_1_peach;
                break;

            case 3:
                layoutId = R.layout.activity_edit_2_3_lemon;
                break;

            case 4:
                layoutId = R.layout.activity_edit_2_1_violet;
                break;

            case 5:
                layoutId = R.layout.activity_edit_2_4_violetbling;
                break;

            case 6:
                layoutId = R.layout.activity_edit_2_2_red;
                break;

            case 7:
                layoutId = R.layout.activity_edit_3_2_brown;
                break;

            case 8:
                layoutId = R.layout.activity_edit_3_1_fgz;
                break;

            case 9:
                layoutId = R.layout.activity_edit_3_4_blue;
                break;

            case 10:
                layoutId = R.layout.activity_edit_3_3_orange;
                break;

            case 11:
                layoutId = R.layout.activity_edit_4_1_fs;
                break;

            case 12:
                layoutId = R.layout.activity_edit_4_3_hdd;
                break;

            case 13:
                layoutId = R.layout.activity_edit_4_2_light_orange;
                break;

            default:
                break;
        }
        Log.e(ShareUtility.decode("E4dbi0t7Aec2t2i9v-i3tfy0"), ShareUtility.decode("o4nbC0r7eea2t2e9:- 3") + imagePaths.toString() + ShareUtility.decode("-4-b-0>7") + layoutIndex);
        // Must run before any findViewById call, which would otherwise return null.
        setContentView(layoutId);
        bgResIds = new ArrayList<>();
        bgResIds.add(R.drawable.ic_avocado_bg);
        bgResIds.add(R.drawable.ic_sapphire_bg);
        bgResIds.add(R.drawable.ic_peach_bg);
        bgResIds.add(R.drawable.ic_lemon_bg);
        bgResIds.add(R.drawable.ic_purple_bg);
        bgResIds.add(R.drawable.ic_purplebling_bg);
        bgResIds.add(R.drawable.ic_red_bg);
        bgResIds.add(R.drawable.ic_brown_bg);
        bgResIds.add(R.drawable.ic_pinkgrid_bg);
        bgResIds.add(R.drawable.ic_blue_bg);
        bgResIds.add(R.drawable.ic_orange_bg);
        bgResIds.add(R.drawable.ic_pink_bg);
        bgResIds.add(R.drawable.ic_yellow_bg);
        bgResIds.add(R.drawable.ic_light_orange_bg);

        bgItems = new ArrayList<>();

        bgItems.add(new SelectionState(R.drawable.avocado, false));
        bgItems.add(new SelectionState(R.drawable.bl, false));
        bgItems.add(new SelectionState(R.drawable.peach, false));
        bgItems.add(new SelectionState(R.drawable.lemon, false));
        bgItems.add(new SelectionState(R.drawable.violet, false));
        bgItems.add(new SelectionState(R.drawable.violet_bling, false));
        bgItems.add(new SelectionState(R.drawable.red, false));
        bgItems.add(new SelectionState(R.drawable.brown, false));
        bgItems.add(new SelectionState(R.drawable.fgz, false));
        bgItems.add(new SelectionState(R.drawable.blue, false));
        bgItems.add(new SelectionState(R.drawable.orange, false));
        bgItems.add(new SelectionState(R.drawable.fs, false));
        bgItems.add(new SelectionState(R.drawable.hdd, false));
        bgItems.add(new SelectionState(R.drawable.light_orange, false));

        //init render:
        renderController = new GPUImage(this);

        filterChain = new GPUImageFilterGroup();

        // The group holds a single brightness filter built with its default settings.
        filterChain.addFilter(new GPUImageBrightnessFilter());

        // apply the filter group and ask the active surface to redraw
        renderController.setFilter(filterChain);
        container = findViewById(R.id.cl_container);
        ImageView btnBack = findViewById(R.id.img_back);
        btnBack.setOnClickListener(new FinishEditListener(this));

        ImageView btnSave = findViewById(R.id.img_save);
        btnSave.setOnClickListener(new SaveClickListener(this));
        RecyclerView rvBg = findViewById(R.id.rv_bg);
        // 10 dp of side spacing, converted to pixels by ShareUtility.dpToPx.
        rvBg.addItemDecoration(new SideSpacingDecoration(ShareUtility.dpToPx(10.0F)));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBg.setLayoutManager(manager);
        // The adapter stores this same bgItems list rather than a copy, so a change to an item's
        // selected flag shows on its next bind.
        rvBg.setAdapter(new BackgroundAdapter(this, bgItems));
        // Each branch clears resViews and then adds slots in id order; an index outside 0–13
        // leaves the list empty.
        switch (layoutIndex) {
            case 0:
            case 1:
            case 2:
                resViews.clear();
                imageRes1 = findViewById(R.id.img_res_1);
                resViews.add(imageRes1);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                resViews.clear();
                imageRes1 = findViewById(R.id.img_res_1);
                imageRes2 = findViewById(R.id.img_res_2);
                resViews.add(imageRes1);
                resViews.add(imageRes2);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                resViews.clear();
                imageRes1 = findViewById(R.id.img_res_1);
                imageRes2 = findViewById(R.id.img_res_2);
                imageRes3 = findViewById(R.id.img_res_3);
                resViews.add(imageRes1);
                resViews.add(imageRes2);
                resViews.add(imageRes3);
                break;

            case 11:
            case 12:
            case 13:
                resViews.clear();
                imageRes1 = findViewById(R.id.img_res_1);
                imageRes2 = findViewById(R.id.img_res_2);
                imageRes3 = findViewById(R.id.img_res_3);
                imageRes4 = findViewById(R.id.img_res_4);
                resViews.add(imageRes1);
                resViews.add(imageRes2);
                resViews.add(imageRes3);
                resViews.add(imageRes4);
                break;
        }

        // For example, with layoutIndex 4 (two slots) and paths {"a.jpg", ""}, slot 0 shows a.jpg
        // and slot 1 is left untouched.
        for (int i = 0; i < imagePaths.length; i++) {
            if (TextUtils.isEmpty(imagePaths[i]))
                continue;
            // Decoded at full size on the main thread and handed to Glide as the model; the memory
            // cache is skipped and the fade animation is turned off.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePaths[i]);
            RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).dontAnimate();
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap().apply(requestOptions);
            // use the decoded bitmap as the load model
            requestBuilder.load(bitmap).into(resViews.get(i));
        }
    }

    /**
     * Static accessors over public fields; setSelectedIndex returns the value it has just stored.
     */
    public static ConstraintLayout getContainer(EditActivity activity) {
        return activity.container;
    }

    public static int setSelectedIndex(EditActivity activity, int selectedIndex) {
        activity.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static int getSelectedIndex(EditActivity activity) {
        return activity.selectedIndex;
    }

    public static List<Integer> getBgResIds(EditActivity activity) {
        return activity.bgResIds;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inner class bound to its EditActivity; it shows each SelectionState as a rounded thumbnail
     * and gives every thumbnail a click listener.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<ItemHolder> {


        public List<SelectionState> items;
        public Context context;

        public BackgroundAdapter(Context context, List<SelectionState> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bg, viewGroup, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int i) {
            Log.e(ShareUtility.decode("E4dbi0t7Aec2t2i9v-i3tfy0"), ShareUtility.decode("o4nbC0l7iec2k2:9 -:3 fe0x0e-c4u4tae3d-"));
            SelectionState item = items.get(i);
            Log.e(ShareUtility.decode("E4dbi0t7Aec2t2i9v-i3tfy0"), ShareUtility.decode("o4nbC0l7iec2k2:9 -") + item.toString());
            // Selected items get 4 raw pixels of padding on each side (not dp) on the item's
            // ConstraintLayout, and unselected ones are reset to zero.
            if (item.selected) {
                holder.container.setPadding(4, 4, 4, 4);
            } else {
                holder.container.setPadding(0, 0, 0, 0);
                holder.container.requestLayout();
            }

            RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).dontAnimate();
            // Corners are rounded by 5 dp, converted to pixels.
            requestOptions = requestOptions.transform(new RoundedCorners(ShareUtility.dpToPx(5.0F)));
            Glide.with(context).asBitmap().load(item.resId).apply(requestOptions).into(holder.image);
            // A new listener is built on every bind with this adapter and the bound position i, so
            // the position is fixed at bind time.
            holder.image.setOnClickListener(new SelectItemListener(this, i));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The root of item_bg must be a ConstraintLayout, because the cast throws ClassCastException
     * otherwise.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ImageView image;

        public ItemHolder(View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView;
            image = itemView.findViewById(R.id.img_item_bg);
        }
    }

}
