/*
 * Writes an object's text to Android's verbose log under the package tag.
 */
package com.ixlefen.menhera;

import android.util.Log;

/**
 * 日志: 对象的文本以verbose级别写入Android日志.
 */
public class Klog {

	public static void v(Object obj) {
		Log.v("com.ixlefen.menhera", String.valueOf(obj));
	}
}
