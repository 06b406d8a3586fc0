/*
 * Shows a caller-supplied view in a title-less dialog with a transparent window background. The
 * Builder collects the view, width, bottom placement and cancelability, and create() copies them
 * into the dialog. The window settings are applied later, in onCreate, which Dialog runs on the
 * first show(). Builder calls that touch child views work on the content view directly, so they
 * must come after setContentView. Changes made to that view after create() still appear when the
 * dialog is shown.
 */
package com.syrovik.question.zhucejianzhushiyiji.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * 通用弹窗：内容布局由调用方提供，可设置宽度铺满、从底部弹出
 */
public class CustomDialog extends Dialog {

    private final View contentView;
    private final boolean fullWidth;
    private final boolean showFromBottom;

    private CustomDialog(@NonNull Context context, Builder builder) {
        super(context);
        this.contentView = builder.contentView;
        this.fullWidth = builder.fullWidth;
        this.showFromBottom = builder.showFromBottom;
        // Cancelability is applied at construction. Width, gravity and animation wait for onCreate
        // because they need the window attributes.
        setCancelable(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 同一个内容View再次创建弹窗时，先从上一个弹窗中移除
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            // A transparent background lets the content layout's own background and corners show
            // in place of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // With fullWidth the window spans the screen width; otherwise it shrinks to the
            // content. Height always wraps the content.
            params.width = fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (showFromBottom) {
                params.gravity = Gravity.BOTTOM;
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
            window.setAttributes(params);
        }
    }

    /**
     * 获取内容布局中的View
     */
    public View getView(@IdRes int viewId) {
        return contentView.findViewById(viewId);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private boolean fullWidth = false;
        private boolean showFromBottom = false;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFullWidth() {
            this.fullWidth = true;
            return this;
        }

        public Builder setShowFromBottom(boolean showFromBottom) {
            this.showFromBottom = showFromBottom;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setContentView(@LayoutRes int layoutId) {
            // Inflating with a null root drops the root element's layout parameters, so the window
            // size comes from the params set in onCreate.
            this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        /**
         * Throws a NullPointerException if no content view has been set yet or the id is not in
         * it; setText also needs the view to be a TextView.
         */
        public Builder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
            contentView.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public Builder setText(@IdRes int viewId, CharSequence text) {
            ((TextView) contentView.findViewById(viewId)).setText(text);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            return new CustomDialog(context, this);
        }
    }
}
