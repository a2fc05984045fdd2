/*
 * Checks the sticker picker: the adapter's rows, where a title row begins with a dash and an image
 * row joins up to four asset paths with bars; the background loader, which decodes the images and
 * must end when the picker is destroyed or the set is switched; and how a button in a row turns
 * into MainActivity.picpath before the picker finishes.
 */
package com.ixlefen.menhera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

	/**
	 * Builds, focuses and drains the looper, so the first set's adapter and its loader are in
	 * place.
	 */
	static ActivityController<SelectActivity> open() {
		ActivityController<SelectActivity> c = Robolectric.buildActivity(SelectActivity.class).setup();
		c.get().onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	@Test
	public void pickSetsPicpathAndFinishes() throws Exception {
		ActivityController<SelectActivity> c = open();
		ListAdapter adp = c.get().listView.getAdapter();
		assertEquals("-MenheraChan 1", adp.getItem(0));
		assertEquals("JP/C1/1.png|JP/C1/2.png|JP/C1/3.png|JP/C1/4.png", adp.getItem(1));

		// the loader thread decodes the assets and posts them to the UI thread
		Cmplx4RowImgWithTitAdp loader = (Cmplx4RowImgWithTitAdp) adp;
		// Polls up to 200 times at 10 ms, about two seconds, for ImgLoadQueue to empty; the extra
		// 100 ms and idle() let the last decoded bitmaps be posted and set.
		for (int i = 0; i < 200 && !loader.ImgLoadQueue.isEmpty(); i++) Thread.sleep(10);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		View row = c.get().listView.getChildAt(1);
		for (int id : new int[] {R.id.barimgButton1, R.id.barimgButton2, R.id.barimgButton3, R.id.barimgButton4})
			assertNotNull(((BitmapDrawable) ((ImageButton) row.findViewById(id)).getDrawable()).getBitmap());

		// The third button of row 1 maps to the row's third path, JP/C1/3.png.
		row.findViewById(R.id.barimgButton3).performClick();
		assertEquals("JP/C1/3.png", MainActivity.picpath);
		assertTrue(c.get().isFinishing());
		// The loader thread is kept before destroy, then joined with a one-second limit to show
		// destroy ends it.
		Thread t = loader.loadingThread;
		c.destroy();
		t.join(1000);
		assertFalse(t.isAlive());
	}

	@Test
	public void switchSet() throws Exception {
		ActivityController<SelectActivity> c = open();
		// The first set's loader is kept so the test can show that switching sets stops it.
		Thread jp = ((Cmplx4RowImgWithTitAdp) c.get().listView.getAdapter()).loadingThread;
		MainActivityTest.click(c.get(), "中文");
		jp.join(1000);
		assertFalse(jp.isAlive());
		assertEquals("-MenheraChan 1 ExampleDev汉化", c.get().listView.getAdapter().getItem(0));
		MainActivityTest.click(c.get(), "英文");
		// The third set gives an empty adapter.
		assertTrue(c.get().listView.getAdapter().isEmpty());
		c.destroy();
	}

	@Test
	public void rowsAndClickDecoding() {
		ActivityController<SelectActivity> c = open();
		SelectActivity sel = c.get();
		ArrayList<String> ar = new ArrayList<String>();
		// Ten images give a title row "-T" and then rows of four; the last row holds only X/9.png
		// and X/10.png and ends with a bar.
		sel.addGroup(ar, "T", "X/", ".png", 10);
		assertEquals(Arrays.asList("-T", "X/1.png|X/2.png|X/3.png|X/4.png",
				"X/5.png|X/6.png|X/7.png|X/8.png", "X/9.png|X/10.png|"), ar);

		// JpListAdapter is an inner class, so it is created through the activity instance.
		SelectActivity.JpListAdapter adp = sel.new JpListAdapter(sel, ar.toArray(new String[0]), 400);
		View title = adp.getView(0, null, sel.listView);
		assertEquals("T", ((TextView) title.findViewById(R.id.barTextView)).getText().toString());
		// Row 2 starts at X/5.png, so its third button gives the path at 5 + 2, X/7.png.
		adp.getView(2, null, sel.listView).findViewById(R.id.barimgButton3).performClick();
		assertEquals("X/7.png", MainActivity.picpath);
		// Row 3's second button gives X/10.png, the second path of the short last row.
		adp.getView(3, null, sel.listView).findViewById(R.id.barimgButton2).performClick();
		assertEquals("X/10.png", MainActivity.picpath);
		c.destroy();
	}
}
