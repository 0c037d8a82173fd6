package com.ag.batterymeter;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery alerts, switched by SettingActivity's toggles: "i3" speaks a low battery when the level
 * falls to 15 or below while unplugged, "i4" a battery temperature reaching 45 °C, "i5" the level
 * when the screen is unlocked.
 */
public class BackgroundService extends TalkingService {

	private static final int LOW_LEVEL = 15;
	private static final int HIGH_TEMPERATURE = 450; // tenths of a degree Celsius

	private int level = Integer.MAX_VALUE;
	private int temperature = Integer.MIN_VALUE;

	public BackgroundService() {
		super(new String[] {"i3", "i4", "i5"}, Intent.ACTION_USER_PRESENT);
	}

	@Override
	void announce(Intent event) {
		if (Intent.ACTION_USER_PRESENT.equals(event.getAction())) {
			if (on("i5")) {
				speakLevel(level);
			}
			return;
		}
		int newLevel = percent(event);
		boolean unplugged = event.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 0;
		if (on("i3") && unplugged && newLevel <= LOW_LEVEL && level > LOW_LEVEL) {
			speak("Battery low");
		}
		level = newLevel;
		int newTemperature = event.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		if (on("i4") && newTemperature >= HIGH_TEMPERATURE && temperature < HIGH_TEMPERATURE) {
			speak("Battery temperature high");
		}
		temperature = newTemperature;
	}
}
