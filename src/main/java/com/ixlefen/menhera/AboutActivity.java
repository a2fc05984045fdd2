/*
 * Shows the about screen. onPrepareUi inflates the layout and finds two views. After the first
 * window focus, onUiPrepared gives one view the other's measured width. The two click handlers
 * open fixed web addresses through ACTION_VIEW.
 */
package com.ixlefen.menhera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

public class AboutActivity extends BaseActivity {

	View widthWrapper;
	View measurer;


	@Override
	public void onPrepareUi() {
		this.setContentView(R.layout.about);
		this.initUi();
	}

	public void initUi(){
		this.measurer = this.findViewById(R.id.measurer);
		this.widthWrapper = this.findViewById(R.id.widthWrapper);
	}

	@Override
	public void onUiPrepared() {
		// This runs after the first focus, once layout is measured; before layout, getWidth
		// returns 0. The cast requires widthWrapper's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) widthWrapper.getLayoutParams();
		lp.width = measurer.getWidth();
		widthWrapper.setLayoutParams(lp);
	}

	void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Throws ActivityNotFoundException if no installed app handles the URI.
		startActivity(intent);
	}


	
	public void wxin(View v) {
		this.openUrl("http://www.example-site.example/qqqun");
	}
	public void bili(View v) {
		this.openUrl("https://www.bilibili.com/read/mobile/325362");
	}

}
