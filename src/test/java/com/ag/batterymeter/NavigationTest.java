/*
 * Checks navigation between the splash, the hub, the previews and MainActivity. assertOpened is
 * shared with the other screen tests: it takes the next started intent, so consecutive calls check
 * consecutive opens, and it requires CLEAR_TOP and SINGLE_TOP while allowing other flags. The
 * splash test waits in real time, since its opening comes after a delay rather than from the
 * looper.
 */
package com.ag.batterymeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The splash, the hub and the previews, and Back on each. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/** Asserts that the activity opened the screen with CLEAR_TOP and SINGLE_TOP, and returns the intent. */
	static Intent assertOpened(Activity activity, Class<?> screen) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Masking lets the intent carry extra flags as long as both required ones are set.
		assertEquals(flags, started.getFlags() & flags);
		return started;
	}

	@Test
	public void splashOpensTheHubAfterThreeSecondsAndFinishes() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing may open before 2.5 s; peek then polls up to 100 times 50 ms without consuming
		// the intent, so assertOpened still finds it.
		Thread.sleep(2500);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
		}
		assertOpened(splash, DynamicAppWall.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void hubShowsABannerAndOpensStartAndPreviewAndBackLeaves() {
		DynamicAppWall hub = Robolectric.buildActivity(DynamicAppWall.class).setup().get();
		assertEquals(1, ((ViewGroup) hub.findViewById(R.id.RevMob)).getChildCount());
		hub.findViewById(R.id.start).performClick();
		assertOpened(hub, MainActivity.class);
		hub.findViewById(R.id.preview).performClick();
		assertOpened(hub, Preview.class);
		hub.onBackPressed();
		assertTrue(hub.isFinishing());
		// Back from the hub finishes it without opening another screen.
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	/** Swipes from one x to another and returns the drawable shown after it. */
	private static int swipe(Activity preview, float fromX, float toX) {
		// Both events share y 0; only the x distance decides the swipe direction.
		preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 0, 0));
		preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 0, 0));
		return shadowOf(preview.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId();
	}

	@Test
	public void previewSwipesLeftToGoOnAndOtherwiseBackWithAToastAtEitherEnd() {
		Preview preview = Robolectric.buildActivity(Preview.class).setup().get();
		assertEquals("get More previews To Swipe", ShadowToast.getTextOfLatestToast());
		// A tap without movement keeps preview1 and shows the end-of-images toast.
		assertEquals(R.drawable.preview1, swipe(preview, 100, 100));
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.preview2, swipe(preview, 300, 100));
		// Each right-to-left swipe, 300 to 100, moves one image on.
		assertEquals(R.drawable.preview3, swipe(preview, 300, 100));
		// Clearing toasts makes the assertion below prove a fresh toast at the last image.
		ShadowToast.reset();
		assertEquals(R.drawable.preview3, swipe(preview, 300, 100));
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		// A left-to-right swipe goes back one image.
		assertEquals(R.drawable.preview2, swipe(preview, 100, 300));

		preview.onBackPressed();
		assertTrue(preview.isFinishing());
		assertOpened(preview, DynamicAppWall.class);
	}
}
