package com.ag.batterymeter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

/**
 * A service that speaks battery events while any of its preference keys (each defaulting to
 * true) is on. Each start re-reads the keys and stops the service when all are off. It keeps one
 * TextToSpeech, and once that is ready, one receiver for the events it announces.
 */
abstract class TalkingService extends Service implements TextToSpeech.OnInitListener {

	private final String[] keys;
	private final IntentFilter events = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	private SharedPreferences prefs;
	private TextToSpeech speech;
	private boolean listening;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			announce(intent);
		}
	};

	/** Hands announce battery changes and the broadcasts with the given actions. */
	TalkingService(String[] keys, String... actions) {
		this.keys = keys;
		for (String action : actions) {
			events.addAction(action);
		}
	}

	abstract void announce(Intent event);

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		speech = new TextToSpeech(this, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		for (String key : keys) {
			if (on(key)) {
				return START_STICKY;
			}
		}
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			registerReceiver(receiver, events);
			listening = true;
		}
	}

	boolean on(String key) {
		return prefs.getBoolean(key, true);
	}

	void speak(String text) {
		speech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
	}

	void speakLevel(int level) {
		speak("Battery " + level + " percent");
	}

	/** The battery level in percent of an ACTION_BATTERY_CHANGED broadcast. */
	static int percent(Intent battery) {
		return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
				/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	}

	@Override
	public void onDestroy() {
		if (listening) {
			unregisterReceiver(receiver);
		}
		speech.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
