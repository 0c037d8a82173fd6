/*
 * Opens MainActivity fully before each test and checks, through the default SharedPreferences and
 * Robolectric's shadows, what each control stores, starts or opens. Toggle keys default to true,
 * so a first click is expected to store false. The fast-charging test polls the main looper
 * because its progress steps come from another thread.
 */
package com.ag.batterymeter;

import static com.ag.batterymeter.NavigationTest.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its toggles, fast charging, share, settings and banners. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity main;
	SharedPreferences prefs;

	@Before
	public void open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(main);
	}

	@Test
	public void talkingTogglesStoreTheirKeyAndStartTheMeter() {
		// toggle1 is clicked twice; i % 3 + 1 maps index 3 back to "img1", so only that second
		// click stores true, and every click starts Background.
		int[] toggles = {R.id.toggle1, R.id.toggle2, R.id.toggle3, R.id.toggle1};
		for (int i = 0; i < toggles.length; i++) {
			main.findViewById(toggles[i]).performClick();
			assertEquals(i == 3, prefs.getBoolean("img" + (i % 3 + 1), true));
			assertEquals(Background.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		}
	}

	@Test
	public void fastChargingKillsTheRunningTasksPackagesThenSaysItIsDone() throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		ActivityManager activityManager = main.getSystemService(ActivityManager.class);
		// The only task's top activity belongs to com.example.other, the package that fast
		// charging is expected to kill.
		shadowOf(activityManager).setTasks(Arrays.asList(task));

		main.findViewById(R.id.toggle4).performClick(); // on by default: off first
		assertFalse(prefs.getBoolean("img4", true));
		// Switching it off must not open the progress dialog.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		main.findViewById(R.id.toggle4).performClick();
		assertTrue(prefs.getBoolean("img4", false));
		TextView progressText = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Progress_text);
		Thread.sleep(2000); // the main thread lags: the worker passes step 15 before any step runs
		// Polls up to 3000 times 5 ms, idling the main looper each time so posted steps and the
		// toast run, and stops at the first toast.
		for (int i = 0; i < 3000 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Fast Charging Enabled", ShadowToast.getTextOfLatestToast());
		// Exactly one toast proves the completion step ran once.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("100 %", progressText.getText().toString());
		// The shadow records the last package passed to killBackgroundProcesses.
		assertEquals("com.example.other", shadowOf(activityManager).getBackgroundPackage());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void callerToggleStoresItsKeyAndTheCallerIdSwitch() {
		main.findViewById(R.id.toggle5).performClick();
		// One toggle is expected to write both img5 and callerId.
		assertFalse(prefs.getBoolean("img5", true) || prefs.getBoolean("callerId", true));
		main.findViewById(R.id.toggle5).performClick();
		assertTrue(prefs.getBoolean("img5", false) && prefs.getBoolean("callerId", false));
	}

	@Test
	public void shareWritesTheSplashAsJpegAndOffersItWithTheAppsText() throws Exception {
		main.findViewById(R.id.share).performClick();
		byte[] jpeg = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "promotional_bottle_photo_frames.jpg").toPath());
		// Only the second byte of the written file is checked.
		assertEquals((byte) 0xD8, jpeg[1]);

		// The share opens a chooser, which wraps the send intent in EXTRA_INTENT.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file:///sdcard/promotional_bottle_photo_frames.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Talking Battery Meter", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.ag.batterymeter"));
	}

	@Test
	public void settingsButtonOpensSettingsAndBackOpensTheHub() {
		main.findViewById(R.id.button_save).performClick();
		assertOpened(main, SettingActivity.class);
		main.onBackPressed();
		// Back on the home screen is expected to open the hub with the flags assertOpened checks.
		assertOpened(main, DynamicAppWall.class);
	}

	@Test
	public void bannersFillTheirContainers() {
		// Each banner container holds exactly one child, the layout created by AdHelper.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.AdMobAd)).getChildCount());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.RevMob)).getChildCount());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) settings.findViewById(R.id.AdMobAd)).getChildCount());
	}
}
