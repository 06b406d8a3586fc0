package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.DialogInterface

object AnswerQuestionActivitySkipToExamResultPageClosure2 : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
