/*
 * Shows a course introduction, given as HTML, in a WebView. newInstance stores the HTML in the
 * fragment's arguments, which Android restores when the fragment is recreated. initData reads the
 * HTML back, enables JavaScript and loads it with a script prepended.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.syrovik.question.zhucejianzhushiyiji.databinding.FragmentCourseIntroduceBinding
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseFragment

/**
 * 课程介绍
 */
class CourseIntroduceFragment : BaseFragment<FragmentCourseIntroduceBinding>() {

    companion object {
        private const val KEY_COURSE_INTRODUCE_HTML_TEXT = "courseIntroduceHtmlText"
        fun newInstance(courseIntroduceHtmlText: String): CourseIntroduceFragment {
            val fragment = CourseIntroduceFragment()
            val bundle = Bundle()
            bundle.putString(KEY_COURSE_INTRODUCE_HTML_TEXT, courseIntroduceHtmlText)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayoutViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCourseIntroduceBinding {
        return FragmentCourseIntroduceBinding.inflate(inflater, container, false)
    }

    /**
     * The script runs on window load and sets each img element to full width with automatic
     * height. The escaped dollar signs stop Kotlin from interpolating, so the page receives $img
     * literally.
     */
    override fun initData() {
        val arguments = arguments
        // Without arguments the WebView is left blank.
        if (arguments != null) {
            // A missing key gives null, which Kotlin's string concatenation turns into the text
            // "null".
            val body = arguments.getString(KEY_COURSE_INTRODUCE_HTML_TEXT)
            // 设置webview
            val webSettings = binding.webViewCourseIntroduce.settings
            // 设置支持javascript脚本
            webSettings.javaScriptEnabled = true

            // 使得网页自适应
            binding.webViewCourseIntroduce.loadDataWithBaseURL(
                null,
                "<script type='text/javascript'> window.onload = function() {var \$img = document.getElementsByTagName('img');for(var p in  \$img){\$img[p].style.width = '100%'; \$img[p].style.height ='auto'}}</script>" + body,
                "text/html",
                "UTF-8",
                null
            )
        }
    }
}
