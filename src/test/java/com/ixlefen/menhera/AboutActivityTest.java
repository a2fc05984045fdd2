/*
 * Builds AboutActivity under Robolectric, then checks that its measured width was copied onto the
 * wrapper's layout params and that each of two link labels starts a VIEW intent with the expected
 * address.
 */
package com.ixlefen.menhera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void widthAndLinks() {
		ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
		AboutActivity a = c.get();
		a.onWindowFocusChanged(true);
		// The width is read only after focus has been given, and a zero width would fail here
		// before the copy is compared.
		assertTrue(a.measurer.getWidth() > 0);
		assertEquals(a.measurer.getWidth(), a.widthWrapper.getLayoutParams().width);

		// click is MainActivityTest's helper; it fails unless exactly one view carries the label.
		MainActivityTest.click(a, "QQ群");
		// getNextStartedActivity takes intents off a queue, so each link's intent is read once, in
		// click order.
		Intent qq = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		assertEquals("http://www.example-site.example/qqqun", qq.getDataString());
		MainActivityTest.click(a, "哔哩哔哩");
		assertEquals("https://www.bilibili.com/read/mobile/325362", shadowOf(a).getNextStartedActivity().getDataString());
		c.destroy();
	}
}
