package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.DialogInterface

object TabMyFragmentOnClickClosure9x2 : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, p1: Int) {
        di?.dismiss()
    }
}
