/*
 * Opens SettingActivity before each test and checks its alert toggles, its Back button and the
 * CacheCleanner screen it opens. The cleaner is started with the very intent the settings screen
 * produced, so the check covers the real hand-off.
 */
package com.ag.batterymeter;

import static com.ag.batterymeter.NavigationTest.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the cache cleaner it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	SettingActivity settings;

	@Before
	public void open() {
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void alertTogglesStoreTheirKeyAndStartTheAlerts() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		// toggle3 to toggle5 map to keys "i3" to "i5" through i + 3; each first click stores false
		// and starts BackgroundService.
		int[] toggles = {R.id.toggle3, R.id.toggle4, R.id.toggle5};
		for (int i = 0; i < toggles.length; i++) {
			settings.findViewById(toggles[i]).performClick();
			assertFalse(prefs.getBoolean("i" + (i + 3), true));
			assertEquals(BackgroundService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
		}
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertOpened(settings, MainActivity.class);
	}

	@Test
	public void cacheCleanerEmptiesTheCacheDirectories() throws Exception {
		// A nested folder checks that cleaning reaches files inside sub-folders.
		File nested = new File(settings.getCacheDir(), "images");
		assertTrue(nested.mkdirs());
		File[] files = {new File(settings.getCacheDir(), "a.tmp"), new File(nested, "b.tmp"),
				new File(settings.getExternalCacheDir(), "c.tmp")};
		for (File file : files) {
			assertTrue(file.createNewFile());
		}

		settings.findViewById(R.id.cachecleaner).performClick();
		Intent opened = assertOpened(settings, CacheCleanner.class);
		// Building the cleaner runs onCreate, which does all the deleting before the checks.
		CacheCleanner cleaner = Robolectric.buildActivity(CacheCleanner.class, opened).setup().get();

		for (File file : files) {
			assertFalse(file.getPath(), file.exists());
		}
		// clean deletes only the contents, so the cache directory itself must survive.
		assertTrue(settings.getCacheDir().exists());
		assertEquals(100, ((ProgressBar) cleaner.findViewById(R.id.progressBar)).getProgress());
		assertEquals("Cache Cleaned", ShadowToast.getTextOfLatestToast());
	}
}
