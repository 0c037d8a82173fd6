package com.ag.batterymeter;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;

/**
 * Speaks who is calling: the contact's name for the "number", else the number. Started with a
 * "message" too, it speaks "Message from" the sender, then the message. Stopping the service
 * stops the speech.
 */
public class CallerIdentityService extends Service implements TextToSpeech.OnInitListener {

	private TextToSpeech speech;
	private boolean ready;
	private String words;

	@Override
	public void onCreate() {
		super.onCreate();
		speech = new TextToSpeech(this, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String caller = name(intent.getStringExtra("number"));
		String message = intent.getStringExtra("message");
		words = message == null ? caller + " is calling" : "Message from " + caller + ". " + message;
		if (ready) {
			speak();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS;
		if (ready) {
			speak();
		}
	}

	private void speak() {
		speech.speak(words, TextToSpeech.QUEUE_FLUSH, null, "caller");
	}

	/** The contact's name for the number, or the number when no contact has it. */
	private String name(String number) {
		Cursor contact = getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] {PhoneLookup.DISPLAY_NAME}, null, null, null);
		if (contact == null) {
			return number;
		}
		try {
			return contact.moveToFirst() ? contact.getString(0) : number;
		} finally {
			contact.close();
		}
	}

	@Override
	public void onDestroy() {
		speech.stop();
		speech.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
