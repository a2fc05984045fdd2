/*
 * List adapter over strings. An item starting with "-" becomes a full-width header showing the
 * rest of the text. Any other item is a "|"-separated list of up to four asset paths, shown as
 * square image buttons each a quarter of the given width. setAImg queues each button with its path
 * and starts a single background loader on demand. The loader decodes the assets and hands each
 * bitmap back to the UI thread with a fade-in. A click decodes the button's tag back to its row
 * and column and passes that asset path to the abstract onClick(String).
 */
package com.ixlefen.menhera;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

abstract class Cmplx4RowImgWithTitAdp extends ArrayAdapter<String> implements
		View.OnClickListener {

	public abstract void onClick(String res);

	/**
	 * Row width in pixels; the constructor replaces this default.
	 */
	int madpwidth = 1000;

	public Cmplx4RowImgWithTitAdp(SelectActivity ac, String[] strings, int w) {
		super(ac, android.R.layout.simple_list_item_1, strings);
		madpwidth = w;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getContext());

		boolean repaintFlag = false;
		// Reuses convertView only when its tag, the item it was built for, equals the current
		// item. Otherwise a new row is inflated and its images are queued again.
		if (convertView==null) {
			repaintFlag = true;
		}else if (!getItem(position).equals(convertView.getTag().toString())) {
			repaintFlag = true;
		}
		if (repaintFlag) {

			// "-Cats" shows "Cats"; replaceFirst removes only the first dash.
			if (getItem(position).startsWith("-")) {
				view = inflater
						.inflate(R.layout.adp_bartext, parent, false);
				TextView txtView = (TextView) view
						.findViewById(R.id.barTextView);
				txtView.setText(getItem(position).replaceFirst("-", ""));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtView
						.getLayoutParams();
				lp.width = madpwidth;
				txtView.setLayoutParams(lp);
				view.setTag(getItem(position));
			} else {
				view = inflater.inflate(R.layout.adp_barimg, parent,
						false);
				ImageButton imgView1 = (ImageButton) view
						.findViewById(R.id.barimgButton1);
				ImageButton imgView2 = (ImageButton) view
						.findViewById(R.id.barimgButton2);
				ImageButton imgView3 = (ImageButton) view
						.findViewById(R.id.barimgButton3);
				ImageButton imgView4 = (ImageButton) view
						.findViewById(R.id.barimgButton4);
				// Limit 4 keeps any extra parts in the last cell: "a|b|c|d|e" gives "d|e" for
				// button 4. With fewer parts, the catch stops at the first missing one, so "a|b"
				// leaves buttons 3 and 4 unsized, with no image and no listener.
				String[] exploded = getItem(position).split("\\|", 4);
				try {
					setAImg(imgView1, exploded[0]);
					setAImg(imgView2, exploded[1]);
					setAImg(imgView3, exploded[2]);
					setAImg(imgView4, exploded[3]);
				} catch (ArrayIndexOutOfBoundsException e) {

				}
				// Each tag is position * 10 + button number, so position 12, button 3 gives 123.
				imgView1.setTag(new Integer(position * 10 + 1));
				imgView2.setTag(new Integer(position * 10 + 2));
				imgView3.setTag(new Integer(position * 10 + 3));
				imgView4.setTag(new Integer(position * 10 + 4));
				view.setTag(getItem(position));
			}
		} else {
			view = convertView;
		}
		return view;
	}

	// ----------------------------------------------------------
	class DynaLoadInfo {
		ImageView target;
		String assetSrc;

		public DynaLoadInfo(ImageView i, String s) {
			super();
			target = i;
			assetSrc = s;
		}
	}

	class AyncLoader implements Runnable {
		public AyncLoader(){}
		@Override
		public void run() {
			boolean mark = true;
			while (mark) {
				// Checks the queue every 18 ms while it is empty. An interrupt is only noticed
				// during that sleep, so the loader drains the queue before stopping.
				if (ImgLoadQueue.isEmpty()) {
					try {
						Thread.sleep(18);
					} catch (InterruptedException e) {
						mark = false;
					}
					continue;
				}
				DynaLoadInfo info = ImgLoadQueue.poll();

				Bitmap bitmap = loadBitmap(info.assetSrc);

				// The cast requires the adapter's context to be a BaseActivity.
				new ImgSettler(info.target, bitmap)
						.exec((BaseActivity)getContext());
			}
			// Clears loadingThread, so the next setAImg starts a fresh loader.
			setThreadStatus(false);
		}

		Bitmap loadBitmap(String path) {
			Bitmap bitmap = null;
			InputStream in = null;
			try {

				in = getContext().getResources().getAssets().open(path);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {

			}
			return bitmap;
		}

	}

	class ImgSettler implements Runnable {
		ImageView img;
		Bitmap bmp;

		public ImgSettler(ImageView img, Bitmap bmp) {
			this.bmp = bmp;
			this.img = img;
		}

		void exec(Activity ac) {
			ac.runOnUiThread(this);
		}

		@Override
		public void run() {
			try {

				// Runs on the UI thread; a null bitmap clears the button. Exceptions are
				// swallowed, and both references are dropped afterwards.
				img.setImageBitmap(bmp);
				Animation anim = AnimationUtils.loadAnimation(
						img.getContext(), android.R.anim.fade_in);
				img.startAnimation(anim);
			} catch (Exception e) {

			}
			bmp = null;
			img = null;
		}

	}

	// -----------------------------------------------------
	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		// 123 / 10 = 12 selects the row, and 123 % 10 = 3 selects exploded[2].
		int position = tag / 10;
		int imgNum = tag % 10;
		String[] exploded = getItem(position).split("\\|");
		onClick(exploded[imgNum - 1]);
	}

	void setAImg(ImageButton img, String src) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		// With width 1000, each button is 250 by 250.
		lp.width = madpwidth / 4;
		lp.height = madpwidth / 4;
		img.setLayoutParams(lp);
		// The entry is queued before the loader is ensured, so a newly started loader finds it.
		ImgLoadQueue.add(new DynaLoadInfo(img, src));
		setThreadStatus(true);
		img.setOnClickListener(this);
	}

	Thread loadingThread = null;

	// The list lets go of its adapter when another is set or it leaves the window: stop the loader.
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		setThreadStatus(false);
	}

	/**
	 * Synchronized because the UI thread and a finishing loader both call this, and at most one
	 * loader is kept in loadingThread.
	 */
	synchronized void setThreadStatus(boolean b) {
		if (b) {
			if (loadingThread == null) {
				loadingThread = new Thread(new AyncLoader());
				loadingThread.start();
			}
		} else {
			if (loadingThread != null) {
				loadingThread.interrupt();
				loadingThread = null;
			}
		}
	}

	/**
	 * A LinkedBlockingQueue lets the UI thread add and the loader poll without extra locking.
	 */
	Queue<DynaLoadInfo> ImgLoadQueue = new LinkedBlockingQueue<DynaLoadInfo>();
}
