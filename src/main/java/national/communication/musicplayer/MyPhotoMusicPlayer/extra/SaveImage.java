package national.communication.musicplayer.MyPhotoMusicPlayer.extra;

import android.content.Context;
import android.graphics.Bitmap;

public class SaveImage {
    public void Save(Context context, Bitmap bitmap) {
    }
}
