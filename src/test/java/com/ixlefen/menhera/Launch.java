/*
 * Asks the package manager for this package's launch intent, loads the class it names, and builds
 * that activity with the same intent. After setup, focus and a drained looper, the run test prints
 * the visible view tree under the content view, one indented line per view.
 */
package com.ixlefen.menhera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric hosts the app. Starts the manifest's launcher activity, gives it window
 * focus and prints the screen. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** The manifest's launcher activity, started as the launcher would start it. */
	static ActivityController<? extends Activity> start() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// asSubclass throws ClassCastException if the launch component is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		// Focus is given by hand and the looper drained, so work posted on focus has run before
		// callers look at the screen.
		controller.get().onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void run() throws Exception {
		ActivityController<? extends Activity> controller = start();
		System.out.println("== " + controller.get().getClass().getSimpleName());
		print(controller.get().findViewById(android.R.id.content), 0);
		controller.destroy();
	}

	static void print(View v, int depth) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) return;
		// Views without an id print none; the others show their resource entry name.
		String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		// depth null characters each become two spaces, so depth 3 indents by six spaces.
		System.out.println(new String(new char[depth]).replace("\0", "  ") + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
		}
	}
}
