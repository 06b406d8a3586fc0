/*
 * Looks up color and drawable resources through ContextCompat against the shared
 * QuestionBankApplication.globalContext, so callers need no Context of their own; that field has
 * to hold a context before either method runs.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.syrovik.question.zhucejianzhushiyiji.QuestionBankApplication;

/**
 * 资源获取
 */
public class ResourceUtils {

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(QuestionBankApplication.globalContext, colorId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(QuestionBankApplication.globalContext, drawableId);
    }
}
