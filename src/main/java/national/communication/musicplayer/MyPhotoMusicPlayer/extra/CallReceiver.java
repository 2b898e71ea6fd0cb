/*
 * Pauses the stream service when the phone starts ringing during playback, and sends it another
 * command when the call state returns to idle. Each phone-state broadcast is read for its state
 * extra. The static callRinging flag links the two branches, so the idle branch only acts after
 * the ringing branch has paused playback, and it clears the flag afterwards. Both branches reach
 * StreamService through an Intent whose cmd extra is ACTION_PAUSE.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import national.communication.musicplayer.MyPhotoMusicPlayer.activities.PlayerActivity;
import national.communication.musicplayer.MyPhotoMusicPlayer.services.StreamService;

public class CallReceiver extends BroadcastReceiver {

	/**
	 * Static so the flag survives between broadcasts, which may arrive at different receiver
	 * instances.
	 */
	static boolean callRinging;
	Context context;
	TelephonyManager telManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		System.out.println("Call state " + state);

		String phone_number = "";
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The incoming number is only logged.
			phone_number = extras.getString("incoming_number");
			System.out.println("Incomming Number :...." + phone_number);
		}

		if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
			System.out.println("Ringing statte");
			if (StreamService.stream != null && StreamService.stream.isPlaying()) {
				callRinging = true;
				PlayerActivity.status = "play_pause";
				Intent i = new Intent(context, StreamService.class);
				i.putExtra("cmd", StreamService.ACTION_PAUSE);
				context.startService(i);
			}
		} else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
			if (callRinging) {
				System.out.println("call idel state");
				if (StreamService.stream != null && PlayerActivity.status == "play_pause") {
					PlayerActivity.status = "play_pause";
					Intent i = new Intent(context, StreamService.class);
					i.putExtra("cmd", StreamService.ACTION_PAUSE);
					context.startService(i);
				}
				callRinging = false;
			}
		}
	}

}
