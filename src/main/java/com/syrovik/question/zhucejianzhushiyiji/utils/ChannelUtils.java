/*
 * Reads the CHANNEL meta-data value from the manifest's application entry.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：读取清单文件 application 下的 meta-data "CHANNEL"，没有时为空字符串
 */
public class ChannelUtils {

    private static final String KEY_CHANNEL = "CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(KEY_CHANNEL);
                if (channel != null) {
                    // Non-string meta-data values, such as numbers, are turned into text with
                    // toString. A missing bundle, a missing key or an unknown package all fall
                    // through to the empty string.
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
