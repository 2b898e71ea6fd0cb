package national.communication.musicplayer.MyPhotoMusicPlayer.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * Writes the bitmap as PNG to external storage/app name/gallery.png, replacing an earlier file.
 */
public class SaveImage {
    public void Save(Context context, Bitmap bitmap) {
        File myDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        try {
            // A new FileOutputStream truncates an earlier gallery.png.
            FileOutputStream out = new FileOutputStream(new File(myDir, "gallery.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
