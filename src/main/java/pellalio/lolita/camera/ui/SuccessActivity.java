/*
 * Displays the saved collage by loading the launching intent's data URI into the success image
 * view; the editor's save puts the written file's URI there.
 */
package pellalio.lolita.camera.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import pellalio.lolita.camera.R;

/**
 * Shows the saved collage from the intent's data.
 */
public class SuccessActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        ImageView image = findViewById(R.id.img_success);
        image.setImageURI(getIntent().getData());
    }
}
