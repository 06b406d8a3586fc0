/*
 * Writes info-level log messages under a single fixed tag for the whole app.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "wyjzcjzs";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }
}
