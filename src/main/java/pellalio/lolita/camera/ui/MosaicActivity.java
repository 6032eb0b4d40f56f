package pellalio.lolita.camera.ui;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.social.util.ShareUtility;
import pellalio.lolita.camera.R;

/**
 * Template picker. Tapping template i asks for images with request code i; the answer opens
 * EditActivity with at most as many paths as the template has slots.
 */
public class MosaicActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Thumbnails in layout index order, as EditActivity's bgItems lists them.
     */
    public static final int[] TEMPLATES = {
            R.drawable.avocado, R.drawable.bl, R.drawable.peach, R.drawable.lemon,
            R.drawable.violet, R.drawable.violet_bling, R.drawable.red, R.drawable.brown,
            R.drawable.fgz, R.drawable.blue, R.drawable.orange, R.drawable.fs,
            R.drawable.hdd, R.drawable.light_orange,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosaic);
        GridLayout grid = findViewById(R.id.gl_templates);
        int padding = ShareUtility.dpToPx(8.0F);
        for (int i = 0; i < TEMPLATES.length; i++) {
            ImageView template = new ImageView(this);
            template.setImageResource(TEMPLATES[i]);
            template.setPadding(padding, padding, padding, padding);
            template.setTag(i);
            template.setOnClickListener(this);
            grid.addView(template);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, (Integer) v.getTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return;
        }
        // Slot counts as in EditActivity: one for 0 to 2, two for 3 to 6, three for 7 to 10, four
        // for 11 to 13.
        int slots = requestCode < 3 ? 1 : requestCode < 7 ? 2 : requestCode < 11 ? 3 : 4;
        String[] paths = new String[Math.min(slots, uris.size())];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = getPath(uris.get(i));
        }
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra(ShareUtility.decode("u4rbi0s7"), paths);
        intent.putExtra(ShareUtility.decode("p4obs0i7tei2o2n9"), requestCode);
        startActivity(intent);
    }

    /**
     * A file uri gives its path, a content uri MediaStore's DATA column; null when neither is
     * found.
     */
    public String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
