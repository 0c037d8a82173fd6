package com.ag.batterymeter;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * The talking battery meter, switched by MainActivity's toggles: "img1" speaks the level when
 * it changes, "img2" the charger being connected or disconnected, "img3" a full battery.
 */
public class Background extends TalkingService {

	private int spokenLevel = -1;
	private int status;

	public Background() {
		super(new String[] {"img1", "img2", "img3"}, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED);
	}

	@Override
	void announce(Intent event) {
		if (!Intent.ACTION_BATTERY_CHANGED.equals(event.getAction())) {
			if (on("img2")) {
				speak(Intent.ACTION_POWER_CONNECTED.equals(event.getAction()) ? "Charger connected" : "Charger disconnected");
			}
			return;
		}
		int level = percent(event);
		if (on("img1") && level != spokenLevel) {
			speakLevel(level);
			spokenLevel = level;
		}
		int newStatus = event.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		if (on("img3") && newStatus == BatteryManager.BATTERY_STATUS_FULL && status != newStatus) {
			speak("Battery full");
		}
		status = newStatus;
	}
}
