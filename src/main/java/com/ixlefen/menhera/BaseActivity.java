/*
 * Base activity with a fixed life cycle. onCreate applies window options from overridable flags,
 * builds the frame thread and then calls onPrepareUi. The first focus change calls onUiPrepared
 * and starts that thread, which posts onFrame to the UI thread about FPS times a second until
 * onDestroy interrupts it. Static and instance helpers load bitmaps and text from files and
 * assets, write files, and keep string state in the "preference" store. They also show toasts,
 * dialogs and help dialogs whose "don't show again" choice is stored there.
 */
package com.ixlefen.menhera;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class BaseActivity extends Activity {

	/**
	 * Built in onCreate, started on the first focus change and interrupted in onDestroy.
	 */
	Thread FrameThread;
	/**
	 * Stays true until the first onWindowFocusChanged, so onUiPrepared and the thread start each
	 * happen once.
	 */
	boolean isCreating = true;

	/**
	 * Read once when the frame thread starts, so later changes do not affect a running loop. It
	 * must be at least 1, or the division throws; values above 1000 give a 0 ms sleep.
	 */
	public static int FPS = 60;

	/**
	 * Static, so it is shared by every activity. Each dismiss listener keeps the flag that was set
	 * when its dialog was shown.
	 */
	public static String helpflag;

	// region 空方法
	public void onPrepareUi(){
		// 本方法在oncreate中自动被调用.

	}
	/**
	 * Called once, on the first focus change, when views already have their measured sizes.
	 */
	public void onUiPrepared(){
		
	}
	public void onFrame() {
		// 每秒调用FPS次-在UI线程运行.
	}
	// endregion

	// region 内部类
	class FrameLoop implements Runnable {
		private final BaseActivity activity;

		@Override
		public void run() {
			FrameTask frAction = new FrameTask();
			// Integer division: 1000 / 60 = 16 ms, so onFrame runs slightly more than 60 times a
			// second. The time onFrame itself takes is not subtracted.
			int frInterval = 1000 / BaseActivity.FPS;
			while (true) {
				try {
					Thread.sleep(frInterval);
					activity.runOnUiThread(frAction);
				} catch (InterruptedException e) {
					// An interrupt during sleep ends the loop. One that arrives while posting
					// leaves the flag set, so the next sleep throws at once.
					break;
				}
			}
		}

		public FrameLoop() {
			super();
			this.activity = BaseActivity.this;
		}

		class FrameTask implements Runnable {

			public FrameTask() {
				super();
			}

			@Override
			public void run() {
				FrameLoop.this.activity.onFrame();
			}

		}

	}

	class HelpDismissListener implements DialogInterface.OnClickListener {
		private final BaseActivity activity;
		private final String flag = BaseActivity.helpflag;

		public HelpDismissListener() {
			super();
			this.activity = BaseActivity.this;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Stores "showed" under "help_" plus the flag; showHelp only opens the dialog while
			// that key reads empty.
			activity.savestate("help_" + flag, "showed");
		}

	}

	// endregion

	// region 工具方法
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 95, so any transparency is lost.
		bm.compress(Bitmap.CompressFormat.JPEG, 95, baos);
		return baos.toByteArray();
	}

	public static Bitmap getBitmapFromFile(File dst) {

		if (dst.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With inJustDecodeBounds set, this decode returns null and only fills the size fields
			// of opts. The second pass then decodes at full size, since inSampleSize is 1.
			opts.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeFile(dst.getPath(), opts);

			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeFile(dst.getPath(), opts);
			return bmp;
		}
		// Returns null when the file does not exist.
		return null;
	}

	public static Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			// A missing file or any exception thrown while decoding ends as
			// AndroidRuntimeException. A file that decodes to nothing returns null instead.
			if (!file.exists()) {
				throw new IOException("Not such file or dictionary");
			} else {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
			throw new AndroidRuntimeException("Unable to load picture");
		}
		return bitmap;
	}

	/**
	 * Replaces any existing file and returns false on any failure. The buffered bytes are flushed
	 * before return true, so a failed write returns false.
	 */
	public static boolean getFileFromBytes(byte[] b, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(outputFile);
			if (file.exists()) {
				file.delete();
			}
			boolean result = file.createNewFile();
			if (result) {

				FileOutputStream fstream = new FileOutputStream(file);
				stream = new BufferedOutputStream(fstream);
				stream.write(b);
				stream.flush();

				return true;
			} else {
				throw new Exception("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return false;
	}

	public static String sdc(String s) {
		String baseDirPath = Environment.getExternalStorageDirectory()
				.toString();
		// Adds a slash only when neither side has one: base "/x" with "a.png" or with "/a.png"
		// both give "/x/a.png". If both sides have one, the result holds a double slash.
		if (baseDirPath.endsWith("/") || s.startsWith("/")) {
			return baseDirPath + s;
		} else {
			return baseDirPath + "/" + s;
		}
	}
	
	public static void syso(Object obj){
		// obj must be non-null, since toString is called on it first.
		Log.d("com.ixlefen.menhera", obj.toString());
		Klog.v(obj);
	}
    // endregion

	// region 重写anroid层方法
	public void adaptLayout(Activity activity, int viewId, float ratio) {
		// Meant for use after the first focus change, when layout exists. The assert is only
		// checked when assertions are enabled.
		assert !this.isCreating;

		int scrH = getWindowManager().getDefaultDisplay().getHeight();
		int scrW = getWindowManager().getDefaultDisplay().getWidth();
		View im = activity.findViewById(viewId);
		ViewGroup.LayoutParams lp = im.getLayoutParams();

		// ratio is width over height. A 1080 by 1920 screen gives 0.5625. With ratio 0.5 the
		// screen is relatively wider, so the width becomes 1920 * 0.5 = 960. With ratio 0.75 the
		// height becomes 1080 / 0.75 = 1440. The other dimension keeps its current value.
		if ((float) scrW / scrH > ratio) {
			lp.width = (int) (scrH * ratio);
		} else {
			lp.height = (int) ((1 / ratio) * scrW);
		}

		im.setLayoutParams(lp);
	}

	public MediaPlayer bfm(int raw) {
		MediaPlayer mp = MediaPlayer.create(this, raw);

		// Any exception from prepare is swallowed and start is still called. The player is
		// returned so the caller can stop and release it.
		try {
			mp.prepare();
		} catch (IOException e) {

		} catch (IllegalStateException e) {
		} catch (Exception e) {
		}

		mp.start();
		return mp;
	}

	/**
	 * Copies asset strOutFileName to path aimPath, replacing any existing file. Returns true
	 * only when the whole copy finished.
	 */
	public boolean copyBigDataToSD(String strOutFileName, String aimPath) {
		boolean flag = false;
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			File aim = new File(aimPath);
			if (aim.exists()) {
				aim.delete();
			}
			aim.createNewFile();

			myOutput = new FileOutputStream(aim.toString());
			myInput = this.getAssets().open(strOutFileName);
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}

			myOutput.flush();
			myInput.close();
			myOutput.close();

			flag = true;
		} catch (IOException e) {
			// Closes what the failure left open; a second close does nothing.
			try {
				if (myOutput != null)
					myOutput.close();
				if (myInput != null)
					myInput.close();
			} catch (IOException e1) {
			}
		}
		return flag;
	}

	public Button fbi(int id) {
		return (Button) findViewById(id);
	}

	public EditText fei(int id) {
		return (EditText) findViewById(id);
	}

	public LinearLayout fli(int id) {
		return (LinearLayout) findViewById(id);
	}

	public RelativeLayout fri(int id) {
		return (RelativeLayout) findViewById(id);
	}

	public TextView fti(int id) {
		return (TextView) findViewById(id);
	}

	Bitmap getPicFromAssets(String filename) throws IOException {
		Bitmap imageOne;
		InputStream is = this.getResources().getAssets().open(filename);
		// Sizes the buffer from available() and fills it with one read. decodeByteArray returns
		// null if the bytes are not an image; a failed open throws IOException to the caller.
		int length = is.available();
		byte[] buffer = new byte[length];
		is.read(buffer);
		is.close();
		imageOne = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		return imageOne;
	}

	public String getTextFromAssets(String fileName) {
		// Stays "" if anything fails, including a missing asset or a decoding error.
		String result = "";
		try {
			InputStream is = this.getResources().getAssets().open(fileName);
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();
			result = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * These hooks are read in onCreate, and isImmerseMode is read again on focus changes;
	 * subclasses override them to change the window setup.
	 */
	public boolean isFullScreen() {
		return false;
	}

	public boolean isHiddenTitleBar() {
		return false;
	}

	public boolean isImmerseMode() {
		return false;
	}

	public String loadstate(String key) {
		SharedPreferences preferences = this.getSharedPreferences("preference",
				Context.MODE_PRIVATE);
		// A missing key reads as "", which showHelp treats as not yet dismissed.
		return preferences.getString(key, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.pinm"); 
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set. That is why these checks run
		// ahead of onPrepareUi, where subclasses call setContentView.
		if (isHiddenTitleBar()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (isImmerseMode()) {
			onHide();
		}
		// The thread is only built here. It starts on the first focus change, so onFrame never
		// runs before onUiPrepared.
		this.FrameThread = new Thread(new FrameLoop());
		this.onPrepareUi();
		
	}

	@Override
	protected void onDestroy() {
		// Ends the frame loop. Interrupting a thread that never started has no effect.
		this.FrameThread.interrupt();
		super.onDestroy();
	}

	public void onHide() {
		// KitKat and later also hide navigation with sticky immersive mode. Jelly Bean up to
		// KitKat only hides the status bar and lays out full screen. Earlier releases are left
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus change, whether focus is gained or lost, ends creation, so this block
		// runs once per activity instance.
		if (this.isCreating) {
			this.isCreating = false;
			this.onUiPrepared();
			this.FrameThread.start();
		}

		// Re-applies the immersive flags each time focus returns.
		if (hasFocus && this.isImmerseMode()) {
			this.onHide();
		}
	}

	public void prevPic(int src) {
		// Builds a custom toast view with a title above the image, inside the system toast frame.
		// The Bitmap overload matches this one; the Drawable overload uses 20 px padding.
		Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		ImageView imageView = new ImageView(this);
		LinearLayout linlayout = new LinearLayout(this);
		linlayout.setBackgroundResource(android.R.drawable.toast_frame);
		linlayout.setPadding(10, 10, 10, 10);
		linlayout.setOrientation(LinearLayout.VERTICAL);
		imageView.setImageResource(src);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		TextView textView = new TextView(this);
		textView.setText("图片预览");
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(0x9f000009);
		textView.setGravity(Gravity.CENTER);
		linlayout.setGravity(Gravity.CENTER);
		linlayout.addView(textView);
		linlayout.addView(imageView);
		toast.setView(linlayout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	public void prevPic(Bitmap src) {
		Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		ImageView imageView = new ImageView(this);
		LinearLayout linlayout = new LinearLayout(this);
		linlayout.setBackgroundResource(android.R.drawable.toast_frame);
		linlayout.setPadding(10, 10, 10, 10);
		linlayout.setOrientation(LinearLayout.VERTICAL);
		imageView.setImageBitmap(src);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		TextView textView = new TextView(this);
		textView.setText("图片预览");
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(0x9f000009);
		textView.setGravity(Gravity.CENTER);
		linlayout.setGravity(Gravity.CENTER);
		linlayout.addView(textView);
		linlayout.addView(imageView);
		toast.setView(linlayout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	public void prevPic(Drawable src) {
		Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		ImageView imageView = new ImageView(this);
		LinearLayout linlayout = new LinearLayout(this);
		linlayout.setBackgroundResource(android.R.drawable.toast_frame);
		linlayout.setPadding(20, 20, 20, 20);
		linlayout.setOrientation(LinearLayout.VERTICAL);
		imageView.setImageDrawable(src);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		TextView textView = new TextView(this);
		textView.setText("图片预览");
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(0x9f000009);
		textView.setGravity(Gravity.CENTER);
		linlayout.setGravity(Gravity.CENTER);
		linlayout.addView(textView);
		linlayout.addView(imageView);
		toast.setView(linlayout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	public void savestate(String key, String value) {
		SharedPreferences preferences = this.getSharedPreferences("preference",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the caller waits until the value is stored.
		preferences.edit().putString(key, value).commit();
	}

	public void showHelp(String msg, String flag) {
		// Set before the dialog is built, because HelpDismissListener copies this static value
		// when it is constructed.
		helpflag = flag;
		if (loadstate("help_" + helpflag).isEmpty()) {
			// The positive button only closes the dialog, so the help appears again next time.
			// Only the negative button stores the flag.
			AlertDialog dia = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage(msg)
					.setPositiveButton("确定", null)
					.setNegativeButton("不再提示", new HelpDismissListener())
					.create();
			dia.show();
		}
	}

	public void tw(Object obj) {
		// ctx is always this activity here, so the toast goes through runOnUiThread and tw can be
		// called from any thread. runOnUiThread runs it immediately when already on the UI thread.
		TwCallbackClass tw = new TwCallbackClass(this, obj.toString());
		tw.invokeTw();
	}

	private class TwCallbackClass implements Runnable {

		public TwCallbackClass(Context c, String s) {
			super();
			ctx = c;
			text = s;
		}

		Context ctx;

		public void invokeTw() {
			if (ctx instanceof Activity) {
				((Activity) ctx).runOnUiThread(this);
			} else {
				this.run();
			}
		}

		@Override
		public void run() {
			Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
		}

		String text;
	}

	public void twErr(Exception e) {
		StringBuilder sb = new StringBuilder();
		sb.append("发生错误:").append("\n");

		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		e.printStackTrace(printWriter);
		// Writes e's trace, then the trace of each cause down the chain, into one string shown as
		// a long toast.
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = info.toString();
		sb.append(result);

		this.tw(sb.toString());
	}

	public String ugtext(int id) {

		// Throws ClassCastException if the view is not an EditText, and NullPointerException if no
		// view has that id.
		return fei(id).getText().toString();
	}

	public void utw(String message, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", null);
		builder.create();
		builder.show();
	}

	// endregion

}
