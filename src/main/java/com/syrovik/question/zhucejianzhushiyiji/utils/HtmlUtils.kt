/*
 * Builds styled text from HTML strings for TextViews: a coloured value after a label,
 * struck-through text, and full HTML whose img tags load through Glide. For each image tag,
 * fromHtml asks the getter for a drawable and receives an empty placeholder. The placeholder is
 * filled and sized when the bitmap arrives. The TextView's text is then set again so layout makes
 * room for it.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Html 文本处理
 */
object HtmlUtils {

    /**
     * 标签 + 指定颜色的内容，如：正确答案 <font color="#FF018786">A</font>
     */
    @JvmStatic
    fun convertHtmlText(label: String, value: String?, colorHex: String): CharSequence {
        // value is inserted into the markup as is, so any tags in it are interpreted. A null value
        // becomes an empty font element.
        return HtmlCompat.fromHtml(
            "$label<font color=\"$colorHex\">${value ?: ""}</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * 带删除线的文本（原价）
     */
    @JvmStatic
    fun convertHtmlDeleteLabel(text: String?): CharSequence {
        return HtmlCompat.fromHtml("<del>${text ?: ""}</del>", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Html 转为 TextView 显示的文本，<img> 图片异步加载后刷新 textView
     */
    @JvmStatic
    fun convertHtml(html: String?, context: Context, textView: TextView): CharSequence {
        return HtmlCompat.fromHtml(
            html ?: "",
            HtmlCompat.FROM_HTML_MODE_LEGACY,
            HtmlImageGetter(context, textView),
            null
        )
    }

    private class HtmlImageGetter(private val context: Context, private val textView: TextView) :
        Html.ImageGetter {

        override fun getDrawable(source: String?): Drawable {
            val drawable = UrlDrawable()
            if (source.isNullOrEmpty()) {
                return drawable
            }
            // The load uses the application context, so it is not tied to the screen's lifecycle.
            // The placeholder starts with zero bounds and takes no space until this callback sets
            // them.
            Glide.with(context.applicationContext).asBitmap().load(source)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val bitmapDrawable = BitmapDrawable(context.resources, resource)
                        var width = resource.width
                        var height = resource.height
                        val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                        // Scales down only when the content width is positive and smaller than the
                        // image. Example: a 1920x1080 bitmap in 960 px of content width becomes
                        // 960x540. Before layout the width is 0, so the original size is kept.
                        if (maxWidth in 1 until width) {
                            height = height * maxWidth / width
                            width = maxWidth
                        }
                        bitmapDrawable.setBounds(0, 0, width, height)
                        drawable.drawable = bitmapDrawable
                        drawable.setBounds(0, 0, width, height)
                        // 重新设置文本，让 TextView 按图片的大小重新排版
                        textView.text = textView.text
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            return drawable
        }
    }

    /**
     * 图片加载完成前为空白的占位 Drawable
     */
    private class UrlDrawable : BitmapDrawable() {
        var drawable: Drawable? = null

        /**
         * Draws nothing until the loaded drawable has been set.
         */
        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }
    }
}
