package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.DialogInterface

object AnswerQuestionActivityShowExitDialogClosure : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
