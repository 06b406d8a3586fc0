/*
 * Shows a subject popup as a dropdown under a given view and hides it again on the next call. The
 * popup is built only once per helper. Its three selection callbacks are passed on to abstract
 * methods that each screen implements.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.helper

import android.content.Context
import android.view.View
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean
import com.syrovik.question.zhucejianzhushiyiji.widget.popup.HomePageKeMuPopup

abstract class ChooseKeMuHelper(val context: Context) {

    /**
     * Stays null until the first showKeMuPopup call, so resetPopupSelectedIndex does nothing
     * before that.
     */
    private var keMuPopup: HomePageKeMuPopup? = null

    fun showKeMuPopup(view: View, secondKeMuList: ArrayList<KeMuBean>){
        if(keMuPopup == null){
            keMuPopup = HomePageKeMuPopup.create(context)
                .setListener(object:HomePageKeMuPopup.IKeMuSelectedListener{
                    override fun onSwitchFirstKeMu() {
                        this@ChooseKeMuHelper.switchFirstKeMu()
                    }

                    override fun onSelectMoreSecondKeMu() {
                        this@ChooseKeMuHelper.selectedMoreSecondKeMu()
                    }

                    override fun onSecondKeMuSelected(index: Int) {
                        switchSecondKeMuSelected(index)
                    }
                })
                .setData(secondKeMuList)
        }
        // The list is set again on every call, so a reused popup shows the latest secondKeMuList.
        // A call while the popup is showing only dismisses it.
        keMuPopup?.let {
            it.setData(secondKeMuList)
            if(it.isShowing){
                it.dismiss()
            }else{
                it.showAsDropDown(view)
            }
        }
    }

    fun resetPopupSelectedIndex(){
        keMuPopup?.let {
            it.resetSelectedIndex()
        }
    }

    abstract fun switchFirstKeMu()

    abstract fun selectedMoreSecondKeMu()

    abstract fun switchSecondKeMuSelected(index: Int)
}
