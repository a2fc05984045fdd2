/*
 * Creates the floating-button service and checks its view is added to the window manager at 50 dp
 * square. It then sends one down-up touch, which both moves the window so the touch point is its
 * centre and launches MainActivity in a new task. Destroy must remove the view and clear
 * mInstance.
 */
package com.ixlefen.menhera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class WindowServiceTest {

	@Test
	public void floatDragTapAndDestroy() {
		ServiceController<WindowService> c = Robolectric.buildService(WindowService.class).create();
		WindowService s = c.get();
		assertSame(s, WindowService.mInstance);
		WindowManager wm = (WindowManager) s.getApplication().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadowWm = (ShadowWindowManagerImpl) shadowOf(wm);
		assertTrue(shadowWm.getViews().contains(s.toucherLayout));
		// dip2px converts dp into pixels for the test's display, so these checks hold at any
		// density.
		int side = WindowService.dip2px(s, 50);
		assertEquals(side, s.toucherLayout.getLayoutParams().width);
		assertEquals(side, s.toucherLayout.getLayoutParams().height);

		// the drag listener returns false, so the same touch still clicks the button
		s.imageButton1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
		s.imageButton1.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) s.toucherLayout.getLayoutParams();
		// 25 dp is half the 50 dp side, so x puts the touch point at the centre; y also subtracts
		// statusBarHeight, which must be positive.
		assertEquals(300 - WindowService.dip2px(s, 25), lp.x);
		assertEquals(400 - WindowService.dip2px(s, 25) - s.statusBarHeight, lp.y);
		assertTrue(s.statusBarHeight > 0);
		Intent launch = shadowOf(s.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// A service context can start an activity only with FLAG_ACTIVITY_NEW_TASK set.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		c.destroy();
		assertFalse(shadowWm.getViews().contains(s.toucherLayout));
		assertNull(WindowService.mInstance);
	}
}
