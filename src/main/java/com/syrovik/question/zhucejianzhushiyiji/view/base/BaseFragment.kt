/*
 * Base fragment that inflates the subclass's binding in onCreateView, wires the back icon of an
 * optional shared title bar, calls initData and returns the root. The binding is held in a
 * nullable field that onDestroyView clears, so binding may only be read between those two
 * callbacks.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.syrovik.question.zhucejianzhushiyiji.R

abstract class BaseFragment<VB : ViewBinding> : Fragment(), View.OnClickListener {

    private var _binding: VB? = null
    /**
     * This throws NullPointerException before onCreateView or after onDestroyView.
     */
    val binding: VB
        get() = _binding!!

    private lateinit var ivTitleBarBack: ImageView
    private lateinit var tvTitleBarTitle: TextView
    private lateinit var viewTitleBarBottomLine: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = setLayoutViewBinding(inflater, container)
        initTitleBar()
        // initData runs before the root is returned, so getView() still returns null at this
        // point.
        initData()
        return binding.root
    }

    private fun initTitleBar() {
        val rlTitleBarLayout = binding.root.findViewById<RelativeLayout>(R.id.rlTitleBarLayout)
        if(rlTitleBarLayout != null){
            ivTitleBarBack = binding.root.findViewById(R.id.ivTitleBarBack)
            ivTitleBarBack.setOnClickListener(this)
            tvTitleBarTitle = binding.root.findViewById(R.id.tvTitleBarTitle)
            viewTitleBarBottomLine = binding.root.findViewById(R.id.viewTitleBarBottomLine)
        }
    }

    /**
     * The layout must contain rlTitleBarLayout, otherwise the unset lateinit fields throw.
     */
    open fun initTitleBar(title:String,isShowBack:Boolean,isShowBottomLine:Boolean){
        tvTitleBarTitle.text = title
        viewTitleBarBottomLine.visibility = if(isShowBottomLine) View.VISIBLE else View.GONE
        ivTitleBarBack.visibility = if(isShowBack) View.VISIBLE else View.GONE
    }

    abstract fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    abstract fun initData()

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivTitleBarBack -> onBack()
        }
    }

    open fun onBack(){

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed views be collected while the fragment itself
        // survives, for example on the back stack.
        _binding = null
    }
}
