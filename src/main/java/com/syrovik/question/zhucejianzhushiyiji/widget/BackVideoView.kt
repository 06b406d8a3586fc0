/*
 * Keeps JzvdStd's two standard constructors. Each time the player returns to normal screen, it
 * makes the back button visible after the parent's own setup has run.
 */
package com.syrovik.question.zhucejianzhushiyiji.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.jzvd.JzvdStd

/**
 * 视频播放器：非全屏时也显示左上角的返回按钮（点击事件由页面设置）
 */
class BackVideoView : JzvdStd {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setScreenNormal() {
        super.setScreenNormal()
        backButton.visibility = View.VISIBLE
    }
}
