/*
 * Builds the sticker picker: each list is a flat array of strings where a row starting with "-" is
 * a heading and any other row joins up to four image paths with "|". The add* methods fill an
 * ArrayList from folder prefixes and image counts, and a load method turns it into an array and
 * sets a matching adapter on the ListView with the list's current width. Picking an image stores
 * its path in MainActivity.picpath and finishes this screen. onPrepareUi must run before any load
 * so that listView is set, and onUiPrepared then shows the Japanese list.
 */
package com.ixlefen.menhera;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectActivity extends BaseActivity
{
	/**
	 * Set only by initUi. Each load method replaces its adapter, so only one list is shown at a
	 * time.
	 */
	ListView listView;

	/**
	 * Adds seven groups under "EJ/C1/" to "EJ/C7/" and one under "EJ/L1/", each 40 .png files.
	 * That gives 8 heading rows and 80 image rows.
	 */
	void addEj(ArrayList<String> ar)
	{
		for (int i = 1; i <= 7; ++i)
			addGroup(ar, "Menhera Chan " + i + "", "EJ/C" + i + "/", ".png", 40);
		for (int i = 1; i <= 1; ++i)
			addGroup(ar, "Menhera Little Girl " + i + "", "EJ/L" + i + "/", ".png", 40);
	}

	/**
	 * Adds no rows, so loadEn shows an empty list.
	 */
	void addEn(ArrayList<String> ar)
	{

	}
	/**
	 * Adds a "-" heading, then images numbered 1 through count as path + number + hz, four per
	 * row. For example, path "JP/C1/", hz ".png" and count 40 give 10 rows, the first being
	 * "JP/C1/1.png|JP/C1/2.png|JP/C1/3.png|JP/C1/4.png".
	 */
	void addGroup(ArrayList<String> ar, String inf, String path, String hz, int count)
	{
		ar.add("-" + inf );
		//-----------------------------------------添加标题

		int co4 = 0;
		String every = "";
		// 每行4张，用"|"分隔
		for (int c2 = 1; c2 <= count; ++c2) {
			every += path + String.valueOf(c2) + hz ;// "JP/CN/" + 编号 + .png 格式
			// co4 counts images in the current row, so mod is 0 exactly on the fourth image, when
			// the row is stored and reset.
			int mod = ++co4 % 4;
			// Only the fourth image of a row goes without a trailing "|", so a full row has
			// exactly three separators.
			if (co4 != 4)
				every += "|";
			if (mod == 0) {
				ar.add(every + "");
				Klog.v(every);
				every = "";
				co4 = 0;
			}
		}
		{
			// Stores the last partial row when count is not a multiple of 4. For every count used
			// in this class the row is already empty here.
			if (!every.isEmpty())
				ar.add(every);
		}
	}

	/**
	 * Same row building as addGroup, but numbering runs from 0 through count, so count + 1 images
	 * are added. For example, count 200 gives 50 full rows plus a last row holding image 200.
	 */
	void addGroup2(ArrayList<String> ar, String inf, String path, String hz, int count)
	{
		ar.add("-" + inf );
		//-----------------------------------------添加标题

		int co4 = 0;
		String every = "";
		//c2 从0 开始，地一张编号是0， 地201张编号是200
		for (int c2 = 0; c2 <= count; ++c2) {
			every += path + String.valueOf(c2) + hz ;// "JP/CN/" + 编号 + .png 格式
			int mod = ++co4 % 4;
			if (co4 != 4)
				every += "|";
			if (mod == 0) {
				ar.add(every + "");
				Klog.v(every);
				every = "";
				co4 = 0;
			}
		}
		{
			if (!every.isEmpty())
				ar.add(every);
		}
	}

	/**
	 * Rows appear in call order. Animated groups use ".gif" and mostly 24 or 8 images, while the
	 * still groups use 40.
	 */
	void addJp(ArrayList<String> ar)
	{
		addGroup(ar, "MenheraChan 1", "JP/C1/", ".png", 40);
		addGroup(ar, "MenheraChan 2", "JP/C2/", ".png", 40);
		addGroup(ar, "MenheraChan 3", "JP/C3/", ".png", 40);
		addGroup(ar, "MenheraChan 4 Anim 1", "JP/C4/", ".gif", 24);
		addGroup(ar, "MenheraChan 5", "JP/C5/", ".png", 40);
		addGroup(ar, "MenheraChan 6 Anim 2", "JP/C6/", ".gif", 24);
		addGroup(ar, "MenheraChan 7 Anim 3", "JP/C7/", ".gif", 24);
		addGroup(ar, "MenheraChan 8", "JP/C8/", ".png", 40);
		addGroup(ar, "MenheraChan 9 SD.4", "JP/C9/", ".png", 40);

		addGroup(ar, "MenheraChan 10 圣诞节特辑 动图", "JP/C10/", ".gif", 24);
		addGroup(ar, "MenheraChan 11 新年特辑 动图", "JP/C11/", ".gif", 24);


		addGroup(ar, "MenheraChan 12 动图", "JP/C12/", ".gif", 24);
		addGroup(ar, "MenheraChan 13 限定版，8张都是动图", "JP/C13/", ".gif", 8);
		addGroup(ar, "MenheraChan 14", "JP/C14/", ".png", 40);
		addGroup(ar, "MenheraChan 15 (日本天皇颁布了新的年号)", "JP/C15/", ".png", 40);
		
		addGroup(ar, "MenheraChan 16 动图", "JP/C16/", ".gif", 8);
		addGroup(ar, "MenheraChan 17 ", "JP/C17/", ".png", 40);
		addGroup(ar, "MenheraChan 18 ", "JP/C18/", ".png", 40);
		// A heading row added directly, with no images under it, to split the list into two
		// sections.
		ar.add("-下面是七濑木实(官方设定中七濑胡桃的妹妹)");
		addGroup(ar, "MenheraLittleGirl 1", "JP/G1/", ".png", 40);
		addGroup(ar, "MenheraLittleGirl 2", "JP/G2/", ".png", 40);
		addGroup(ar, "MenheraLittleGirl 3(新)", "JP/G3/", ".png", 40);
	
	}

	void addOth(ArrayList<String> ar)
	{
		ar.add("-下面是这个作者一些其它的作品，均为Line上下载而来的。名称没有变动");
		addGroup(ar, "七濑太一", "QT/B/", ".png", 40);
		addGroup(ar, "初音未来", "QT/HM/", ".png", 40);
		addGroup(ar, "镜音双子", "QT/JL/", ".png", 40);
		addGroup(ar, "China Girl", "QT/CNG/", ".png", 40);
		addGroup(ar, "Summer Girl Friend", "QT/SGF/", ".png", 40);
		addGroup(ar, "CatGirl", "QT/CG/", ".png", 40);
		addGroup(ar, "CatGirl2", "QT/CG2/", ".png", 40);
		addGroup(ar, "DogGirl", "QT/DG/", ".png", 40);
		addGroup(ar, "Drag", "QT/D/", ".png", 40);
		addGroup(ar, "Your Idol", "QT/I/", ".png", 40);
		addGroup(ar, "魔法少女", "QT/MG/", ".png", 40);
		addGroup(ar, "Pom's Alice", "QT/PA/", ".png", 40);
		addGroup(ar, "Winter Girl Friend", "QT/WGF/", ".png", 40);
		addGroup(ar, "A Warm Lady", "QT/AWL/", ".png", 40);
		addGroup(ar, "A Little Girl Sticker Vol.5", "QT/ALG5/", ".png", 40);
		addGroup(ar, "Honorific Girl Friend", "QT/HGF/", ".png", 40);
		// A trailing heading row with no images after it.
		ar.add("-想要看到更多作者黑历史吗?到更多-关于里查看正版表情包购买方法，购买更多作者黑历史[手动滑稽]");
	
	}
	
	void addZh(ArrayList<String> ar)
	{
		addGroup(ar, "MenheraChan 1 ExampleDev汉化", "CN/C1/", ".png", 40);
		addGroup(ar, "MenheraChan 2 ExampleDev汉化", "CN/C2/", ".png", 40);
		addGroup(ar, "MenheraChan 3 ExampleDev汉化", "CN/C3/", ".png", 40);
		addGroup(ar, "MenheraChan 4 Anim 1 ExampleDev汉化", "CN/C4/", ".gif", 24);
		addGroup(ar, "MenheraChan 5 ExampleDev汉化", "CN/C5/", ".png", 40);
		ar.add("-下面是Menhera-chan6，以秋和万圣节为主题");
		ar.add("-由于中西方文化差异，部分翻译根据实际情况做了意思上的调整，以及部分西方特有文化特色可能会造成理解误差");
		ar.add("-例如 “不给糖就捣乱” 是西方万圣节主题活动之一。儿童打扮成鬼怪的样子挨家挨户讨糖果吃");
		ar.add("-有一对表情包，翻译为“千万不要”,与“别怕别怕，不会有事的”，一般为西方动画中表现人内心左右挣扎的一个形象化手法。具体可以参考猫和老鼠部分集数");
		ar.add("-如果还有其他不懂的，请务必对基督教做一些了解");
		// The "-" rows added just before this group show as plain heading text above it.
		addGroup(ar, "MenheraChan 6 ExampleDev 汉化", "CN/RC6/", ".png", 40);
		addGroup(ar, "MenheraChan SD.4 ExampleDev汉化", "CN/Q1/", ".png", 40);
		addGroup(ar, "MenheraLittleGirl 1 SampleTranslator 汉化", "CN/G1/", ".png", 40);
		addGroup(ar, "MenheraLittleGirl 2 SampleGroup 汉化", "CN/G2/", ".jpg", 40);
	
	}

	/**
	 * The View argument is unused. The English list is built and shown with EjListAdapter.
	 */
	public void ej(View v)
	{
		ArrayList<String> ej=new ArrayList<String>();
		addEj(ej);

		// toArray fills the presized array, so the adapter gets exactly one entry per row.
		String[] items=new String[ej.size()];
		items = ej.toArray(items);
		// The ListView's current width is passed so the adapter can size each row of four images.
		listView.setAdapter(new EjListAdapter(this, items, listView.getWidth()));
		//-----------------------------------------Creat the adapter [Param:this + String[] pics + this.getWidth]
	}

	public void enc(View v)
	{
		loadEn();
	}

	public void initUi()
	{
		listView = (ListView) findViewById(R.id.li);
	}
	public void jpc(View v)
	{
		loadJp();
	}

	/**
	 * The groups use counts of 16 and 236 .jpg files, giving 4 and 59 rows of four.
	 */
	public void loadBm(View v)
	{
		ArrayList<String> ar = new ArrayList<String>();

		addGroup(ar, "复读机系列(人类的本质是？)", "BZ/FDJ/", ".jpg", 16);

		addGroup(ar, "标准表情包，想不到吧", "BZ/DEF/", ".jpg", 236);


		String[] items=new String[ar.size()];
		items = ar.toArray(items);
		listView.setAdapter(new BmListAdapter(this, items, listView.getWidth()));

	}

	void loadEn()
	{
		ArrayList<String> ar = new ArrayList<String>();
		addEn(ar);
		String[] items=new String[ar.size()];
		items = ar.toArray(items);
		listView.setAdapter(new EnListAdapter(this, items, listView.getWidth()));
	}

	void loadJp()
	{
		ArrayList<String> ar = new ArrayList<String>();
		addJp(ar);
		//-----------------------------------------添加标题

		String[] items=new String[ar.size()];
		items = ar.toArray(items);
		listView.setAdapter(new JpListAdapter(this, items, listView.getWidth()));
	}

	public void loadOther(View v)
	{
		ArrayList<String> ar = new ArrayList<String>();

		addOth(ar);
		String[] items=new String[ar.size()];
		items = ar.toArray(items);
		listView.setAdapter(new OtherListAdapter(this, items, listView.getWidth()));
	}

	@Override
	public void onFrame()
	{
		super.onFrame();
	}

	@Override
	public void onPrepareUi()
	{
		// The layout has to be set before initUi, otherwise findViewById cannot find R.id.li.
		setContentView(R.layout.sel);
		initUi();
	}

	@Override
	public void onUiPrepared()
	{
		// The Japanese list is the one shown when the screen first opens.
		loadJp();
	}

	public void zh(View v)
	{
		ArrayList<String> ar=new ArrayList<String>();
		addZh(ar);

		String[] items=new String[ar.size()];
		items = ar.toArray(items);
		listView.setAdapter(new ZhListAdapter(this, items, listView.getWidth()));
		//-----------------------------------------Creat the adapter [Param:this + String[] pics + this.getWidth]	
	}

	/**
	 * Each of the six adapter classes in this class only overrides onClick, in the same way. They
	 * store the chosen path in the static MainActivity.picpath and then close this activity.
	 */
	class JpListAdapter extends Cmplx4RowImgWithTitAdp
	{
		
		JpListAdapter(SelectActivity ac, String[] arr, int width)
		{
			super(ac, arr, width);
		}

		@Override
		public void onClick(String uri)
		{
			
			MainActivity.picpath = uri;
			finish();
		}


	}

	
	class BmListAdapter extends Cmplx4RowImgWithTitAdp
	{
		
		BmListAdapter(SelectActivity ac, String[] arr, int width)
		{
			super(ac, arr, width);
		}

		@Override
		public void onClick(String uri)
		{
			
			MainActivity.picpath = uri;
			finish();
		}


	}

	class EnListAdapter extends Cmplx4RowImgWithTitAdp
	{
		
		EnListAdapter(SelectActivity ac, String[] arr, int width)
		{
			super(ac, arr, width);
		}

		@Override
		public void onClick(String uri)
		{
			
			MainActivity.picpath = uri;
			finish();
		}


	}

	class OtherListAdapter extends Cmplx4RowImgWithTitAdp
	{
		
		OtherListAdapter(SelectActivity ac, String[] arr, int width)
		{
			super(ac, arr, width);
		}

		@Override
		public void onClick(String uri)
		{
		
			MainActivity.picpath = uri;
			finish();
		}

	}

	class ZhListAdapter extends Cmplx4RowImgWithTitAdp
	{

		ZhListAdapter(SelectActivity ac, String[] arr, int width)
		{
			super(ac, arr, width);
		}

		@Override
		public void onClick(String uri)
		{

			MainActivity.picpath = uri;
			finish();
		}


	}

	class EjListAdapter extends Cmplx4RowImgWithTitAdp
	{
		
		EjListAdapter(SelectActivity ac, String[] arr, int width)
		{
			super(ac, arr, width);
		}

		@Override
		public void onClick(String uri)
		{

			MainActivity.picpath = uri;
			finish();
		}
	}
	
}
