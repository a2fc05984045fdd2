/*
 * Shows a draggable 50dp floating button in a system overlay window for as long as this service
 * runs. onCreate builds the window through createToucher, and onDestroy removes it. A drag moves
 * the window so its center follows the finger. A tap opens MainActivity. The window parameters,
 * window manager and status bar height are stored in fields, because the touch handler changes and
 * re-applies them on every move.
 */
package com.ixlefen.menhera;

import adrt.ADRTLogCatReader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class WindowService extends Service
{
	/**
	 * Points at the running service between onCreate and onDestroy, and is null otherwise.
	 */
	static WindowService mInstance;
	
	private static String TAG="MainService";
	 //LinearLayout为外层Layout
    LinearLayout toucherLayout;
    WindowManager.LayoutParams params;
    WindowManager windowManager;
           
    //创建ImageView控件对象
    ImageButton imageButton1;
    
	 /**
	  * Stays at -1 if the platform dimension is not found, so drag positions then shift down by 1
	  * pixel instead of up by the bar height.
	  */
	 int statusBarHeight=-1;
    		 
    //创建显示图标的方法
   
    private void createToucher(){
        	//赋值WindowManager&LayoutParam.
            params = new WindowManager.LayoutParams();
            //赋值WindowManager
            windowManager = (WindowManager)getApplication().getSystemService(Context.WINDOW_SERVICE);
            //设置type.系统提示型窗口，一般都在应用程序窗口之上.
            params.type =WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            //设置效果为背景透明.
            params.format = PixelFormat.RGBA_8888;
            //设置flags.不可聚焦及不可使用按钮对悬浮窗进行操控.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;	
            
            //设置悬浮窗口位置及长宽数据.
            params.gravity = Gravity.LEFT |Gravity.TOP;           
			// With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, so the
			// button starts in that corner.
			params.x=0;
			params.y=0;
            // The window is a 50dp square. The drag handler centers it by subtracting half of
            // that, 25dp.
            params.width =dip2px(this,50);
            params.height = dip2px(this,50);
            
            LayoutInflater inflater = LayoutInflater.from(getApplication());
            //获取浮动窗口视图所在布局
            toucherLayout = (LinearLayout) inflater.inflate(R.layout.fwd, null);
            //添加toucherlayout
            windowManager.addView(toucherLayout, params);
            
            Log.i(TAG, "toucherlayout-->left:" + toucherLayout.getLeft());
            Log.i(TAG, "toucherlayout-->right:" + toucherLayout.getRight());
            Log.i(TAG, "toucherlayout-->top:" + toucherLayout.getTop());
            Log.i(TAG, "toucherlayout-->bottom:" + toucherLayout.getBottom());

            //主动计算出当前View的宽高信信息.
            toucherLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            //用于检测状态栏高度.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when there is no such resource, so the lookup is skipped
            // then.
            if (resourceId > 0)
            {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            Log.i(TAG, "状态栏高度为:" + statusBarHeight);

            //浮动窗口按钮.
            imageButton1 = (ImageButton) toucherLayout.findViewById(R.id.imageButton1);

            //设置监听浮动窗口的触摸移动
            imageButton1.setOnTouchListener(new DragTouchListener());

            //只是触摸会有问题 加上这个方法依然可以拖动
            //设置点击事件监听器
            imageButton1.setOnClickListener(new LaunchClickListener());
    }
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 50dp at density
	 * 2.0 gives 100.5, which becomes 100, and 25dp at density 1.5 gives 38.
	 */
	public static int dip2px(Context ctx, float dip)
	{
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int)(dip * scale + 0.5f);
	}

	/**
	 * The reverse of dip2px, with the same rounding. For example, 100px at density 1.5 gives 67.
	 */
	public static int px2dip(Context ctx, float px)
	{
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int)(px / scale + 0.5f);
	}

	int dip2px(float dip)
	{
		return dip2px(this, dip);
	}
		
    
             //内部类实现OnTouchListener，处理悬浮图标拖动事件
            class DragTouchListener implements View.OnTouchListener
            {
                /**
                 * getRawX and getRawY are screen coordinates, so subtracting 25dp puts the finger
                 * at the center of the 50dp window.
                 */
                @Override
                public boolean onTouch(View view,MotionEvent event) {
					//按屏幕坐标移动悬浮窗，使图标中心跟随手指
					params.x  =(int)event.getRawX()-dip2px(25);
					// Raw y counts the status bar, while the window's y is placed below it, so the
					// bar height is also subtracted.
					params.y = (int)event.getRawY()-dip2px(25)-statusBarHeight;
					//刷新
					windowManager.updateViewLayout(toucherLayout, params);
					// Returning false leaves the event unconsumed, so the button still receives
					// the touches that make up a click.
					return false;
                }
            }

            //内部类实现View.OnClickListener处理点击翻弹主界面的动作，需重写onClick()方法
            class LaunchClickListener implements View.OnClickListener 
                {
                @Override
                public void onClick(View arg) {
                    Log.i(TAG, "点击了");
					Intent intent=new Intent(WindowService.this,MainActivity.class);
					// Starting an activity from a service context, which is not an activity, needs
					// FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
                }
            }
	@Override
	public IBinder onBind(Intent intent)
	{   
		// Returning null means this service can only be started, not bound.
		return null;
	}  
	
	@Override
	public void onCreate()
	{
		ADRTLogCatReader.onContext(this,"com.aide.pinm"); 
		super.onCreate();
		mInstance = this;
		// The overlay is created once per service instance, after the base onCreate.
		createToucher();
	}
	
	@Override 
	public void onDestroy()
	{
		// imageButton1 is only set after addView succeeds, so a null value here means there is no
		// window to remove.
		if (imageButton1 != null)
		{
			//移除悬浮窗口
			windowManager.removeView(toucherLayout);
		}
		mInstance = null;
		super.onDestroy();
	}
	
	

}
