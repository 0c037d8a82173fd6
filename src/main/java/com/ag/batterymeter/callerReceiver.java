/*
 * Handles phone-state and SMS broadcasts, gated by the prefs "callerId" and "message". It reads
 * all its settings again on each broadcast. On a phone-state change it silences the ringer and
 * saves the earlier mode under "RingerMode". Ringing starts CallerIdentityService with the
 * caller's number, and off-hook or idle stops the service, restores the saved mode and deletes the
 * key. An SMS starts the same service with the sender's number and either the message body or an
 * empty string.
 */
package com.ag.batterymeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

public class callerReceiver extends BroadcastReceiver {

	SharedPreferences prefs;

	String phoneStateAction = "android.intent.action.PHONE_STATE";
	String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";

	AudioManager audioManager ;
	String smsSender = null;
	String smsBody = null;

	public boolean enabled=true;
	int retryCount=0;
	Boolean callerIdEnabled,fullMessageEnabled,messageEnabled;

	@Override
	public void onReceive(Context context, Intent intent) {

		// The fields below are refilled on each onReceive, so nothing carries over between
		// broadcasts except what is kept in prefs.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		callerIdEnabled = prefs.getBoolean("callerId", true);
		messageEnabled = prefs.getBoolean("message", true);
		fullMessageEnabled = prefs.getBoolean("fullMessage", true);

		if(callerIdEnabled && intent.getAction().equals(phoneStateAction)) {				
			audioManager = (AudioManager) 
					context.getSystemService(Context.AUDIO_SERVICE);

			// Normal and vibrate mode are recorded as "RingerMode" before silencing, and silent
			// mode is left as is. Off-hook and idle put the recorded mode back.
			int ringerMode = audioManager.getRingerMode();
			// For example, a ringing broadcast in normal mode saves "normal" and silences the
			// ringer. The idle broadcast then finds silent mode, saves nothing, reads back
			// "normal" and restores it.
			switch (ringerMode) {
			case AudioManager.RINGER_MODE_NORMAL:
			case AudioManager.RINGER_MODE_VIBRATE:
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("RingerMode", ringerMode == AudioManager.RINGER_MODE_VIBRATE ? "vibrate" : "normal");
				editor.commit();
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				break;
			}
			String savedMode = prefs.getString("RingerMode", "");
			// If no mode was saved, priorMode falls back to the current mode, so for a phone that
			// was silent from the start the restore changes nothing.
			int priorMode = savedMode.equals("vibrate") ? AudioManager.RINGER_MODE_VIBRATE
					: savedMode.equals("normal") ? AudioManager.RINGER_MODE_NORMAL : ringerMode;
			String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

			if (TelephonyManager.EXTRA_STATE_RINGING.equals(phone_state)) {
				String phone_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

				context.startService(new Intent(context, CallerIdentityService.class).putExtra("number", phone_number).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			// Off-hook and idle both stop CallerIdentityService and put the ringer mode back.
			// They differ only in ring volume: 0 when answered, 7 when idle.
			if(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phone_state)){
				audioManager.setStreamVolume(AudioManager.STREAM_RING,0,AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);

				context.stopService(new Intent(context, CallerIdentityService.class));
				audioManager.setRingerMode(priorMode);
				// The key is deleted after the restore so a later call does not restore a stale
				// mode.
				prefs.edit().remove("RingerMode").commit();

			}
			if(TelephonyManager.EXTRA_STATE_IDLE.equals(phone_state)){
				audioManager.setStreamVolume(AudioManager.STREAM_RING,7,AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
				
				context.stopService(new Intent(context, CallerIdentityService.class));
				
				audioManager.setRingerMode(priorMode);
				prefs.edit().remove("RingerMode").commit();
			}				
		}
		if(messageEnabled && intent.getAction().equals(smsReceivedAction)) {
			
			Bundle bundle = intent.getExtras();
			// Reading the Message Details
			if (bundle != null)
			{
				// retrieve the SMS Messages received
				Object[] pdus = (Object[]) bundle.get("pdus");
				// Only pdus[0] is decoded, so the sender and body come from that one part.
				SmsMessage sms = SmsMessage.createFromPdu((byte[])pdus[0]);
				smsSender =sms.getOriginatingAddress();
				smsBody = sms.getMessageBody();
				// When "fullMessage" is off, the body is replaced by an empty string but the
				// sender is still passed.
				context.startService(new Intent(context, CallerIdentityService.class).putExtra("number", smsSender).putExtra("message", fullMessageEnabled ? smsBody : ""));
				

			}
		}

	}
}
