/*
 * Robolectric test of BaseActivity broadcast delivery, using a minimal Screen subclass that
 * records the extras of the last broadcast it receives. The lower of two screens is paused and
 * stopped, yet still gets a broadcast sent from the top one. After it is destroyed it gets nothing
 * more, while the top screen still does.
 */
package com.landatia.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app-wide broadcast: heard by every screen from its creation to its destruction. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	public static class Screen extends BaseActivity {
		/**
		 * Extras of the latest broadcast; null until one arrives.
		 */
		Bundle heard;

		@Override
		protected void onCreate(Bundle savedInstanceState, String intentAction) {
		}

		@Override
		protected void findView() {
		}

		@Override
		protected void initialize() {
		}

		@Override
		protected void onReceiveBroadcast(int action, Bundle extras) {
			// Keeps the base class's handling before recording.
			super.onReceiveBroadcast(action, extras);
			heard = extras;
		}
	}

	@Test
	public void aScreenBelowHearsTheTopScreenUntilItIsDestroyed() {
		ActivityController<Screen> below = Robolectric.buildActivity(Screen.class).setup();
		Screen top = Robolectric.buildActivity(Screen.class).setup().get();
		below.pause().stop();

		top.sendBroadcast(1236321);
		// Delivery is queued on the main looper, so it must be idled before asserting.
		shadowOf(Looper.getMainLooper()).idle();
		// The sent action comes back under the "intent" key of the extras.
		assertEquals(1236321, below.get().heard.getInt("intent"));

		// Cleared so the null check below proves that nothing arrived after destroy.
		below.get().heard = null;
		below.destroy();
		top.sendBroadcast(10086);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(below.get().heard);
		assertEquals(10086, top.heard.getInt("intent"));
	}
}
