package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.DialogInterface

object AnswerQuestionActivitySkipToExamResultPageClosure4 : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
