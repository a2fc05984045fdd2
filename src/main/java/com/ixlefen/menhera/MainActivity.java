package com.ixlefen.menhera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Launcher screen: opens the picker and sends the sticker it chose to other apps, toggles the
 * floating button and opens About.
 */
public class MainActivity extends BaseActivity {

	// 选择器选中的素材路径, 如 JP/C1/3.png; 没有时为null.
	static String picpath;

	@Override
	public void onPrepareUi() {
		this.setContentView(R.layout.main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从选择器返回时发送, 只发一次.
		if (picpath != null) {
			this.send(picpath);
			picpath = null;
		}
	}

	void send(String path) {
		// JP/C1/3.png -> JP_C1_3.png, 不同表情包的同名图片不会互相覆盖.
		String out = sdc(path.replace("/", "_"));
		if (!copyBigDataToSD(path, out)) {
			tw("无法复制表情: " + path);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(out)));
		startActivity(Intent.createChooser(intent, "发送表情"));
	}

	public void select(View v) {
		startActivity(new Intent(this, SelectActivity.class));
	}

	public void fwd(View v) {
		Intent intent = new Intent(this, WindowService.class);
		// mInstance只在悬浮窗存在时不为null.
		if (WindowService.mInstance == null) {
			startService(intent);
		} else {
			stopService(intent);
		}
	}

	public void about(View v) {
		startActivity(new Intent(this, AboutActivity.class));
	}

}
