/*
 * When invoked, writes the given KeMuBean's typeDesc into the fragment's tvMyCurrentKeMuName label
 * and stores its typeCode as the fragment's currentKeMuCode.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean

class SetCurrentKeMuAction(private val keMu:KeMuBean, private val fragment: TabMyFragment):() -> Unit  {
    override fun invoke() {
        fragment.binding.tvMyCurrentKeMuName.text = keMu.typeDesc
        fragment.currentKeMuCode = keMu.typeCode
    }
}
