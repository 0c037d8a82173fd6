/*
 * Drives the speaking services under Robolectric by sending broadcasts through the application and
 * reading what the shadowed TextToSpeech spoke. start builds and starts a service, then fires
 * onInit with SUCCESS itself, because TalkingService registers its receiver only once the engine
 * reports ready, so earlier broadcasts would go unheard. Preferences written by switchOff persist
 * for the rest of a test, so each later broadcast is judged against the keys left on. spoken reads
 * the most recently created TextToSpeech, so it only reflects the service built last.
 */
package com.ag.batterymeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * What the app speaks: the battery meter (Background), the battery alerts (BackgroundService), and
 * callers and messages (callerReceiver and CallerIdentityService).
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncerTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The ringer tests set and read the ringer mode and ring volume through this shadowed
	 * AudioManager.
	 */
	AudioManager audio = app.getSystemService(AudioManager.class);

	private void send(Intent broadcast) {
		app.sendBroadcast(broadcast);
		// Receivers run on the main looper; idling it delivers the broadcast before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void switchOff(String key) {
		// commit writes synchronously, so the service's next on(key) already sees false; keys
		// default to true, so only turning one off needs a write.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, false).commit();
	}

	/** Starts the service as its screen does and lets its speech engine come up. */
	private <T extends Service> T start(Class<T> service) {
		// startCommand runs onStartCommand with every key still at its default true, so the
		// service returns START_STICKY instead of stopping itself.
		T started = Robolectric.buildService(service, new Intent(app, service)).create().startCommand(0, 1).get();
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return started;
	}

	private static List<String> spoken() {
		// Each test builds a single talking service, so the last engine is that service's.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	private void battery(int level, int status, int plugged, int temperature) {
		// The scale is fixed at 100, so percent returns the level as given: 50 * 100 / 100 = 50.
		// Temperatures are in tenths of a degree, 300 meaning 30 °C.
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature));
	}

	@Test
	public void meterSpeaksLevelChangesTheChargerAndAFullBatteryWhileTheirKeysAreOn() {
		Background meter = start(Background.class);
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		// spokenLevel is already 50, so the repeat says nothing.
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		send(new Intent(Intent.ACTION_POWER_CONNECTED));
		// The level changes to 100 and the status moves from discharging to full, so both the
		// level and "Battery full" are spoken; the repeat below changes neither and stays silent.
		battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 300);
		battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 300);
		switchOff("img2");
		// img2 is off, so the disconnect is not spoken.
		send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		assertEquals(Arrays.asList("Battery 50 percent", "Charger connected", "Battery 100 percent", "Battery full"), spoken());

		switchOff("img1");
		switchOff("img3");
		// With all three keys off, no key is on and the service calls stopSelf; the null intent is
		// never read.
		meter.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(meter).isStoppedBySelf());
	}

	@Test
	public void alertsSpeakALowBatteryOnlyUnpluggedAHotOneAndTheLevelOnUnlock() {
		start(BackgroundService.class);
		// Plugged in, so no low alert even at 15; level becomes 15.
		battery(15, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 300);
		battery(16, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		// Unplugged and falling from 16 to 15 crosses the threshold, so "Battery low" is spoken;
		// 449 is still below 450.
		battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 449);
		// The level was already 15, so no second low alert; the temperature rises from 449 to 450,
		// crossing the limit once.
		battery(14, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 450);
		// The previous temperature, 450, is not below the limit, so 460 says nothing.
		battery(14, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 460);
		// Unlocking speaks the last stored level, 14.
		send(new Intent(Intent.ACTION_USER_PRESENT));
		switchOff("i5");
		send(new Intent(Intent.ACTION_USER_PRESENT));
		assertEquals(Arrays.asList("Battery low", "Battery temperature high", "Battery 14 percent"), spoken());
	}

	private static Intent phoneState(String state) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
	}

	/** A GSM SMS-DELIVER PDU from +15551234 with the text in UCS-2. */
	private static Intent sms(String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.writeBytes(new byte[] {0, 4, 8, (byte) 0x91, 0x51, 0x55, 0x21, 0x43, 0, 8, 0x62, 0x21, 0x61, 0x21, 0x43, 0, 0});
		// A single byte holds the body length in bytes: "Hi there" is 8 characters, 16 bytes in
		// UTF-16BE.
		pdu.write(body.length);
		pdu.writeBytes(body);
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu.toByteArray()});
	}

	private void assertAnnouncer(Intent service) {
		// Only the class name is compared, which is enough to tell which service was started or
		// stopped.
		assertEquals(CallerIdentityService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void ringingSilencesTheRingerAndAnnouncesAndAnsweringOrHangingUpRestoresItUnlessSwitchedOff() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Ringing is expected to silence the ringer, save the previous mode as "normal" under
		// "RingerMode" and start the announcer with the incoming number.
		send(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("normal", PreferenceManager.getDefaultSharedPreferences(app).getString("RingerMode", null));
		Intent announcer = shadowOf(app).getNextStartedService();
		assertAnnouncer(announcer);
		assertEquals("5551234", announcer.getStringExtra("number"));

		send(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertAnnouncer(shadowOf(app).getNextStoppedService());
		send(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertAnnouncer(shadowOf(app).getNextStoppedService());

		// With callerId off, ringing leaves the ringer alone and starts nothing.
		switchOff("callerId");
		send(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void hangingUpPutsBackAVibratingOrSilentRinger() {
		// Silent is included so that restoring a mode equal to the one set while ringing is also
		// checked.
		for (int mode : new int[] {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT}) {
			audio.setRingerMode(mode);
			send(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
			assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
			send(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
			assertEquals(mode, audio.getRingerMode());
		}
	}

	@Test
	public void aMessageHandsItsSenderAndWithFullMessageItsTextToTheAnnouncerUnlessSwitchedOff() {
		send(sms("Hi there"));
		Intent announcer = shadowOf(app).getNextStartedService();
		assertAnnouncer(announcer);
		assertEquals("+15551234", announcer.getStringExtra("number"));
		assertEquals("Hi there", announcer.getStringExtra("message"));

		switchOff("fullMessage");
		send(sms("Hi there"));
		// An empty message rather than a missing one still takes CallerIdentityService's "Message
		// from" branch, since only null selects "is calling".
		assertEquals("", shadowOf(app).getNextStartedService().getStringExtra("message"));
		switchOff("message");
		send(sms("Hi there"));
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Runs the announcer once and returns what it spoke, checking that stopping it stops the speech. */
	private static String announce(Intent start) {
		// create runs onCreate, which builds the TextToSpeech, so the last instance fetched next
		// belongs to this service.
		ServiceController<CallerIdentityService> service = Robolectric.buildService(CallerIdentityService.class, start).create();
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Started before the engine is ready, the service only stores its words; the onInit below
		// speaks them.
		service.startCommand(0, 1);
		speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		service.destroy();
		assertTrue(speech.isStopped() && speech.isShutdown());
		return speech.getLastSpokenText();
	}

	@Test
	public void announcerSpeaksTheContactsNameElseTheNumberAndMessages() {
		RoboCursor alice = new RoboCursor();
		alice.setColumnNames(Arrays.asList(PhoneLookup.DISPLAY_NAME));
		alice.setResults(new Object[][] {{"Alice"}});
		// The cursor is registered only for the lookup URI of 5551234; Uri.encode leaves plain
		// digits unchanged, so the service's query matches it.
		shadowOf(app.getContentResolver()).setCursor(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, "5551234"), alice);

		Intent start = new Intent(app, CallerIdentityService.class);
		// No contact is set for 5559999, so the number itself is spoken.
		assertEquals("5559999 is calling", announce(start.putExtra("number", "5559999")));
		assertEquals("Alice is calling", announce(start.putExtra("number", "5551234")));
		// The same intent is reused, so it still carries number 5551234 and now also the message.
		assertEquals("Message from Alice. Hi there", announce(start.putExtra("message", "Hi there")));
	}
}
