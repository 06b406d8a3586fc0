/*
 * Shows a consent dialog on the first launch and then moves on to the main screen. initData reads
 * the first-start flag from PreferenceUtils. On later launches it goes straight to skipToMainPage.
 * On the first launch it builds a spanned copy of the consent text, turns both bracketed titles
 * into red, un-underlined links that open WebViewActivity, and shows the text in a CustomDialog
 * that cannot be cancelled. Agreeing clears the flag and continues after a delay; declining ends
 * the process, so the flag stays set and the dialog returns on the next launch.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.common.widgets.dialog.CustomDialog
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityWelcomeBinding
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

class WelcomeActivity :  BaseActivity<ActivityWelcomeBinding>() {
    /**
     * Assigned when the dialog is built in initData. The button listeners read it only when
     * clicked, which happens after that assignment, so the lateinit is never read early.
     */
    private lateinit var dialog : CustomDialog

    override fun setLayoutViewBinding(): ActivityWelcomeBinding {
        return ActivityWelcomeBinding.inflate(layoutInflater);
    }

    override fun initData() {
        var prefUtils: PreferenceUtils = PreferenceUtils.getInstance();
        if (prefUtils.isFirstStartApp) {
            var txt = "感谢您对我们一直以来的信任！\n为了更好的为您提供服务，我们会收集、使用您必要的个人信息；\n在使用我们的产品前，请您仔细阅读并同意《隐私政策》和《用户协议》，我们将忠实履行协议条款，为您提供更优质的服务体验。"
            var spannableString = SpannableStringBuilder(txt)
            // Each bracketed title is six characters long, two brackets around four characters,
            // which is why every span below ends at index + 6. indexOf and lastIndexOf give the
            // first and last occurrence of a title. If a title were absent, both would be -1 and
            // setSpan would throw.
            var startIndex1 = txt.indexOf("《用户协议》", 0, false)
            var lastStartIndex1 = txt.lastIndexOf("《用户协议》")

            var startIndex2 = txt.indexOf("《隐私政策》", 0, false)
            var lastStartIndex2 = txt.lastIndexOf("《隐私政策》")

            // 设置颜色
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FE3E4F")), startIndex1, startIndex1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FE3E4F")), lastStartIndex1, lastStartIndex1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // Draws its own red, un-underlined style. On tap it opens WebViewActivity and passes
            // the page address in the "webViewUrl" extra.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://docs.example/register.html")
                    startActivity(intent)
                }

                // 重新此方法可以设置超链接样式,下面设置的为不带下滑线的红色文字
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")   //设置文字颜色
                    ds.isUnderlineText = false      //设置不带下划线
                }
            }, startIndex1, startIndex1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://docs.example/register.html")
                    startActivity(intent)
                }

                // 重新此方法可以设置超链接样式,下面设置的为不带下滑线的红色文字
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")   //设置文字颜色
                    ds.isUnderlineText = false      //设置不带下划线
                }
            }, lastStartIndex1, lastStartIndex1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FE3E4F")), startIndex2, startIndex2 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FE3E4F")), lastStartIndex2, lastStartIndex2 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // Of the four link spans, only this one also adds the "sourceCode" extra with the
            // value "1".
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://docs.example/privacy.html")
                    intent.putExtra("sourceCode", "1")
                    startActivity(intent)
                }

                // 重新此方法可以设置超链接样式,下面设置的为不带下滑线的红色文字
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")   //设置文字颜色
                    ds.isUnderlineText = false      //设置不带下划线
                }
            }, startIndex2, startIndex2 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://docs.example/privacy.html")
                    startActivity(intent)
                }

                // 重新此方法可以设置超链接样式,下面设置的为不带下滑线的红色文字
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")   //设置文字颜色
                    ds.isUnderlineText = false      //设置不带下划线
                }
            }, lastStartIndex2, lastStartIndex2 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // the user has to press one of its two buttons.
            dialog = CustomDialog.Builder(this)
                .setContentView(R.layout.dialog_first_start_app)
                .setOnClickListener(R.id.tvDialogSure, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        // The first-start flag is cleared only here, on agreement, before the
                        // delayed move to the main screen.
                        PreferenceUtils.getInstance().setFirstStartApp(false)
                        skipToMainPage()
                    }
                })
                .setOnClickListener(R.id.tvDialogCancel, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        // System.exit(0) ends the whole process rather than just this activity.
                        // The first-start flag is left untouched, so the prompt appears again on
                        // the next start.
                        System.exit(0)
                    }
                })
                .setCancelable(false)
                .setText(R.id.tvDialogContent,txt)
                .setText(R.id.tvDialogTitle,"欢迎使用")
                .create();
            dialog.show()
            // The builder filled the content view with plain txt, and here it is replaced with the
            // spanned version. LinkMovementMethod routes taps to the ClickableSpans; without it
            // the links would not respond. The transparent highlight hides the colored box
            // normally drawn over a tapped link.
            var tvContent = dialog.getView(R.id.tvDialogContent) as TextView
            tvContent.text = spannableString
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.highlightColor = Color.TRANSPARENT

        } else {
            skipToMainPage()
        }
    }

    /**
     * Posts a task to the main looper that, after 1000 ms, starts MainActivity and finishes this
     * activity, so pressing back on the main screen does not come back here. Both paths reach it:
     * after agreeing in the dialog, or directly from initData on later launches.
     */
    private fun skipToMainPage() {
        Handler(mainLooper).postDelayed(
            object : Runnable {
                override fun run() {
                    startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                    finish()
                }

            },1000)
    }


}
