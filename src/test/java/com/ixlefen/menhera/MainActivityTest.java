/*
 * Drives MainActivity from the outside: the three launcher buttons, the round trip through the
 * picker that copies a sticker asset to external storage and offers it through a chooser, the
 * missing-asset path that toasts and sends nothing, and the floating button that starts or stops
 * the window service depending on mInstance. picpath and mInstance are static and shared between
 * tests, so the tests that depend on them set them first.
 */
package com.ixlefen.menhera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Searches the whole window by visible text, with the label as the failure message;
	 * performClick returns true only when a click listener ran.
	 */
	static void click(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(text, 1, found.size());
		assertTrue(found.get(0).performClick());
	}

	@Test
	public void startShowsThreeButtons() throws Exception {
		ActivityController<? extends Activity> c = Launch.start();
		assertTrue(c.get() instanceof MainActivity);
		for (String text : new String[] {"选择表情", "悬浮窗", "关于"})
			click(c.get(), text);
		c.destroy();
	}

	@Test
	public void pickAndSend() throws Exception {
		// A picpath left over from another test would be sent on resume, so it is cleared first.
		MainActivity.picpath = null;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), "选择表情");
		Intent toSelect = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SelectActivity.class.getName(), toSelect.getComponent().getClassName());
		// Pausing main lets the later resume stand in for the return from the picker.
		main.pause();

		// The picker gets the intent main asked for, then focus and a drained looper so its list
		// rows exist.
		ActivityController<SelectActivity> sel = Robolectric.buildActivity(SelectActivity.class, toSelect).setup();
		sel.get().onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		ListView li = sel.get().listView;
		// Row 0 is a set title and row 1 holds the first four images, so its second button picks
		// JP/C1/2.png.
		li.getChildAt(1).findViewById(R.id.barimgButton2).performClick();
		assertTrue(sel.get().isFinishing());

		main.resume();
		// resume sent JP/C1/2.png, so the copy under this name must be byte-for-byte the asset.
		File out = new File(BaseActivity.sdc("JP_C1_2.png"));
		InputStream in = main.get().getAssets().open("JP/C1/2.png");
		byte[] asset = new byte[in.available()];
		in.read(asset);
		assertArrayEquals(asset, Files.readAllBytes(out.toPath()));
		// The chooser carries the SEND intent in EXTRA_INTENT, and that intent's stream must be
		// the copied file's URI.
		Intent chooser = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(out), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// picpath is cleared after sending, so a later resume sends nothing.
		assertNull(MainActivity.picpath);
		sel.destroy();
		main.destroy();
	}

	@Test
	public void missingAssetGivesToastAndNoIntent() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// A path with no asset behind it; pause and resume make main try to send it.
		MainActivity.picpath = "JP/C1/none.png";
		main.pause().resume();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("JP/C1/none.png"));
		// A failed copy gives a toast naming the path and starts no activity, yet picpath is still
		// cleared.
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		assertNull(MainActivity.picpath);
		main.destroy();
	}

	@Test
	public void floatingButtonToggles() {
		// With mInstance cleared, the first click takes the start branch.
		WindowService.mInstance = null;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), "悬浮窗");
		Intent started = shadowOf(main.get()).getNextStartedService();
		assertEquals(WindowService.class.getName(), started.getComponent().getClassName());
		// the host creates the service that was asked for
		ServiceController<WindowService> service = Robolectric.buildService(WindowService.class, started).create();
		assertSame(service.get(), WindowService.mInstance);

		// With mInstance set, the second click stops the service and starts nothing.
		click(main.get(), "悬浮窗");
		Intent stopped = shadowOf(main.get()).getNextStoppedService();
		assertEquals(WindowService.class.getName(), stopped.getComponent().getClassName());
		assertNull(shadowOf(main.get()).getNextStartedService());
		// Destroy clears mInstance, which sends a later click back to the start branch.
		service.destroy();
		assertNull(WindowService.mInstance);
		main.destroy();
	}
}
