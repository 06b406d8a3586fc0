package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.DialogInterface

object TabMyFragmentSynchronizedDataClosure1x2 : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, p1: Int) {
        di?.dismiss()
    }
}
