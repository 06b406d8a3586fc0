package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.DialogInterface

internal object AnswerQuestionFragmentShowBuyVipDialogClosure1x2 : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
