/*
 * Exercises the shared activity base through a counting Probe subclass and through MainActivity:
 * when the prepare, prepared and per-frame callbacks fire, the help dialog that can be silenced,
 * toasts and dialogs, asset and file helpers, external-storage paths and the aspect-ratio layout
 * helper. The main looper is drained with idle() after steps that post to it, so posted work has
 * run before anything is asserted.
 */
package com.ixlefen.menhera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * Each counter records how often its callback ran; frames is volatile so the test thread sees
	 * the latest count after its sleeps.
	 */
	public static class Probe extends BaseActivity {
		int prepare, prepared;
		volatile int frames;
		boolean onUi = true;

		@Override
		public void onPrepareUi() {
			prepare++;
		}

		@Override
		public void onUiPrepared() {
			prepared++;
		}

		@Override
		public void onFrame() {
			frames++;
			// Starts true and is ANDed on every frame, so a single frame run off the main thread
			// leaves it false for good.
			onUi &= Looper.myLooper() == Looper.getMainLooper();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives a MainActivity that is set up and focused, the state the helper calls below run in.
	 */
	static MainActivity main() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.onWindowFocusChanged(true);
		return a;
	}

	@Test
	public void lifecycleAndFrames() throws Exception {
		ActivityController<Probe> c = Robolectric.buildActivity(Probe.class).create();
		Probe p = c.get();
		// onPrepareUi has already run once during create, before start.
		assertEquals(1, p.prepare);
		c.start().resume().visible();
		// Start, resume and visible alone do not bring onUiPrepared; it waits for window focus.
		assertEquals(0, p.prepared);
		p.onWindowFocusChanged(true);
		p.onWindowFocusChanged(false);
		p.onWindowFocusChanged(true);
		// Focus going true, false, true still gives one call, so onUiPrepared fires only on the
		// first focus gain.
		assertEquals(1, p.prepared);
		// The sleep gives the frame source time to post, and idle() runs those posts on the main
		// looper.
		Thread.sleep(200);
		idle();
		assertTrue(p.frames > 0);
		assertTrue(p.onUi);

		c.pause().stop().destroy();
		// a frame posted just before the interrupt may still run once
		Thread.sleep(50);
		idle();
		// n is the count once destroy has settled; another 200 ms with the same count shows frames
		// have stopped.
		int n = p.frames;
		Thread.sleep(200);
		idle();
		assertEquals(n, p.frames);
	}

	@Test
	public void helpUntilNotAgain() {
		MainActivity a = main();
		// With nothing saved, loadstate gives an empty string for help_t, the key showHelp uses
		// for its second argument "t".
		assertEquals("", a.loadstate("help_t"));
		a.showHelp("msg", "t");
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(first).getTitle());
		assertEquals("确定", first.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming does not silence the help, so a new dialog appears, this time with a negative
		// button.
		a.showHelp("msg", "t");
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		assertEquals("不再提示", second.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The negative button saves a non-empty value under help_t.
		second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(a.loadstate("help_t").isEmpty());
		a.showHelp("msg", "t");
		// Once the state is saved no dialog is created, so the latest dialog is still the second
		// one.
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void messages() throws Exception {
		final MainActivity a = main();
		// tw is called from a worker thread; idle() then runs whatever it posted before the toast
		// text is read.
		Thread t = new Thread(new Runnable() {
			public void run() {
				a.tw("from thread");
			}
		});
		t.start();
		t.join();
		idle();
		assertEquals("from thread", ShadowToast.getTextOfLatestToast());

		// The toast carries a prefix, the exception's text and its stack trace, which is why the
		// test method's own frame shows up in it.
		a.twErr(new IllegalStateException("boom"));
		String err = ShadowToast.getTextOfLatestToast();
		assertTrue(err.startsWith("发生错误:"));
		assertTrue(err.contains("java.lang.IllegalStateException: boom"));
		assertTrue(err.contains("at com.ixlefen.menhera.BaseActivityTest.messages"));

		a.utw("message", "title");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("title", shadowOf(d).getTitle());
		assertEquals("message", shadowOf(d).getMessage());

		Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// prevPic shows the bitmap in a custom toast view whose second child is the ImageView.
		a.prevPic(bm);
		ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
		assertEquals(bm, ((BitmapDrawable) ((ImageView) toast.getChildAt(1)).getDrawable()).getBitmap());
	}

	@Test
	public void filesAndAssets() throws Exception {
		MainActivity a = main();
		Bitmap pic = a.getPicFromAssets("CN/G2/1.jpg");
		assertEquals(64, pic.getWidth());
		// A missing text asset gives an empty string rather than an exception.
		assertEquals("", a.getTextFromAssets("none.txt"));

		File f = new File(BaseActivity.sdc("bytes"));
		// The file first holds four bytes, so reading back exactly two shows that getFileFromBytes
		// replaces the old content instead of writing over its start.
		Files.write(f.toPath(), new byte[] {9, 9, 9, 9});
		assertTrue(BaseActivity.getFileFromBytes(new byte[] {1, 2}, f.getPath()));
		assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(f.toPath()));
		// A path under directories that do not exist gives false, not an exception.
		assertFalse(BaseActivity.getFileFromBytes(new byte[] {1}, BaseActivity.sdc("no/such/dir/x")));

		try {
			// A missing image makes getDiskBitmap throw AndroidRuntimeException.
			BaseActivity.getDiskBitmap(BaseActivity.sdc("missing.png"));
			fail();
		} catch (AndroidRuntimeException e) {
		}

		String root = Environment.getExternalStorageDirectory().toString();
		// sdc joins the name to the external storage root with one slash, whether or not the name
		// already starts with one.
		assertEquals(root + "/x", BaseActivity.sdc("x"));
		assertEquals(root + "/x", BaseActivity.sdc("/x"));
	}

	@Test
	public void adaptLayout() {
		MainActivity a = main();
		int scrW = a.getWindowManager().getDefaultDisplay().getWidth();
		int scrH = a.getWindowManager().getDefaultDisplay().getHeight();
		View v = a.findViewById(android.R.id.content);
		// narrow is half the screen's own width-to-height ratio, so the test expects the width to
		// be set to scrH times it; a 480x800 screen gives 0.3 and a width of 240.
		float narrow = (float) scrW / scrH / 2;
		a.adaptLayout(a, android.R.id.content, narrow);
		assertEquals((int) (scrH * narrow), v.getLayoutParams().width);
		// A ratio of 2 is wider than the screen, so the height is set instead, to scrW / 2; 480
		// wide gives 240.
		a.adaptLayout(a, android.R.id.content, 2f);
		assertEquals((int) (scrW / 2f), v.getLayoutParams().height);
	}
}
