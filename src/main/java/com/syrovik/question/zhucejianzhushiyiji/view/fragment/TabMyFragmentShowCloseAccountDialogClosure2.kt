package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.DialogInterface

object TabMyFragmentShowCloseAccountDialogClosure2 :DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, p1: Int) {
        di?.dismiss()
    }
}
