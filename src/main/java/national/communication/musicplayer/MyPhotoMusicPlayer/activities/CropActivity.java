package national.communication.musicplayer.MyPhotoMusicPlayer.activities;

import android.support.v7.app.AppCompatActivity;

public class CropActivity extends AppCompatActivity {
}
