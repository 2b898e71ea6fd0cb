/*
 * Shows the shared background bitmap in a crop view and, on the done action, writes the cropped
 * result back into that same static field before moving on. The bitmap passes between screens only
 * through that field, so it has to hold an image before this screen starts.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.edmodo.cropper.CropImageView;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * Crops PlayerActivity.SelectedBitmapForBackground. Done puts the crop back into that field and
 * opens PIPActivity; back leaves without cropping.
 */
public class CropActivity extends AppCompatActivity {

    CropImageView cropImageView;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // The view is loaded once, from whatever the static field holds when the screen is
        // created.
        cropImageView.setImageBitmap(PlayerActivity.SelectedBitmapForBackground);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Overwrites the source with the cropped copy, so PIPActivity reads the crop from the
            // same field.
            PlayerActivity.SelectedBitmapForBackground = cropImageView.getCroppedImage();
            startActivity(new Intent(CropActivity.this, PIPActivity.class));
            // Finishing drops this screen, so back from PIPActivity does not return to the crop.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
