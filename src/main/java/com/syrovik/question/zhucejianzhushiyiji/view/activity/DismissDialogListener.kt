/*
 * A shared, stateless dialog button listener that closes the dialog, whichever button was pressed.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
