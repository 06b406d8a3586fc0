/*
 * Base screen that inflates the subclass's view binding, makes its root the content view, styles
 * the status bar white with dark icons, wires an optional shared title bar and then calls
 * initData. Because initData runs last, subclasses can use binding and call initTitleBar from it.
 * Taps on the back icon and the end title go through onClick to onBack and
 * doClickTitleBarEndTitle, which do nothing unless overridden.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.gyf.immersionbar.ImmersionBar
import com.syrovik.question.zhucejianzhushiyiji.R

abstract class BaseActivity<VB:ViewBinding>: AppCompatActivity(), View.OnClickListener {

    /**
     * The JvmName keeps this getter from clashing on the JVM with getBinding below. Reading either
     * one before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    @get:JvmName("bindingOf") lateinit var binding:VB
        protected set
    fun getBinding(): VB = binding

    /**
     * The title bar views are set only when the layout contains rlTitleBarLayout. Calling
     * initTitleBar otherwise throws UninitializedPropertyAccessException.
     */
    private lateinit var ivTitleBarBack:ImageView
    private lateinit var tvTitleBarTitle:TextView
    protected lateinit var tvTitleBarEndTitle:TextView
     private lateinit var viewTitleBarBottomLine:View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = setLayoutViewBinding()
        setContentView(binding.root)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()

        initCommonTitleBar()
        initData()
    }

    private fun initCommonTitleBar() {
        // This is null when the layout has no shared title bar, and then the title fields stay
        // unset.
        val rlTitleBarLayout = binding.root.findViewById<RelativeLayout>(R.id.rlTitleBarLayout)
        if(rlTitleBarLayout != null){
            ivTitleBarBack = rlTitleBarLayout.findViewById(R.id.ivTitleBarBack)
            ivTitleBarBack.setOnClickListener(this)
            tvTitleBarTitle = rlTitleBarLayout.findViewById(R.id.tvTitleBarTitle)
            tvTitleBarEndTitle = rlTitleBarLayout.findViewById(R.id.tvTitleBarEndTitle)
            tvTitleBarEndTitle.setOnClickListener(this)
            viewTitleBarBottomLine = rlTitleBarLayout.findViewById(R.id.viewTitleBarBottomLine)
        }
    }

    open fun initTitleBar(title:String,isShowBack:Boolean,isShowBottomLine:Boolean){
        initTitleBar(title, isShowBack, isShowBottomLine, null)
    }

    /**
     * A null endTitle leaves the end title as the layout defines it rather than hiding it.
     */
    open fun initTitleBar(title:String,isShowBack:Boolean,isShowBottomLine:Boolean,endTitle:String?){
        tvTitleBarTitle.text = title
        viewTitleBarBottomLine.visibility = if(isShowBottomLine) View.VISIBLE else View.GONE
        ivTitleBarBack.visibility = if(isShowBack) View.VISIBLE else View.GONE
        if(endTitle != null){
            tvTitleBarEndTitle.text = endTitle
            tvTitleBarEndTitle.visibility = View.VISIBLE
        }
    }

    abstract fun setLayoutViewBinding():VB
    abstract fun initData()

    /**
     * Clicks on any other view are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivTitleBarBack -> onBack()
            R.id.tvTitleBarEndTitle -> doClickTitleBarEndTitle()
        }
    }

    open fun doClickTitleBarEndTitle(){

    }

    open fun onBack(){

    }

    /**
     * This repeats the onCreate status bar setup with a colour and font choice from the caller, so
     * a subclass can restyle the bar after creation.
     */
    open fun setStatusBar(@ColorRes statusBarColor:Int, isStatusBarDarkFont:Boolean){
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(statusBarColor)
            .statusBarDarkFont(isStatusBarDarkFont)
            .init()
    }
}
