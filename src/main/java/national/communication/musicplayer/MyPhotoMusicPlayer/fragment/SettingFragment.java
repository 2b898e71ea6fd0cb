/*
 * Inflates a layout whose root is a single Switch, sets it from the stored shake setting, and
 * writes each toggle straight back through Constant.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;

/**
 * One switch for shake control: it shows the saved setting and saves every change, which
 * PlayerActivity.onSensorChanged reads on each reading.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Switch switchShake = (Switch) inflater.inflate(R.layout.fragment_setting, container, false);
        // Set before the listener is attached, so loading the saved value does not write it again.
        switchShake.setChecked(Constant.getShakeOnOff(getActivity()));
        switchShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state, and getActivity supplies the context for storage.
                Constant.setShakeOnOff(getActivity(), b);
            }
        });
        // The switch itself serves as the fragment's root view.
        return switchShake;
    }
}
