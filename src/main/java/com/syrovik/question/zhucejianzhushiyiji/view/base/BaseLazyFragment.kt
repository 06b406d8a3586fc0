/*
 * Defers loading until the fragment first resumes. onResume calls lazyLoad once per instance, and
 * initData is left empty.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.base

import androidx.viewbinding.ViewBinding

/**
 * 支持懒加载的Fragment
 */
abstract class BaseLazyFragment<VB:ViewBinding>:BaseFragment<VB>() {

    private var firstLoadData = true

    override fun onResume() {
        super.onResume()

        if(firstLoadData){
            lazyLoad()
            firstLoadData = false
        }
    }

    /**
     * 懒加载
     */
    abstract fun lazyLoad()


    override fun initData() {

    }
}
