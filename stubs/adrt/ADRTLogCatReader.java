package adrt;

import android.content.Context;

/**
 * Stand-in for the phone IDE's hook that forwards the app's log to the IDE. That IDE is a host
 * program that can't be had here, so this does nothing.
 */
public class ADRTLogCatReader {

	public static void onContext(Context context, String ide) {
	}
}
