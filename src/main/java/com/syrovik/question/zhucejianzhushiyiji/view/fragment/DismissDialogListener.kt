/*
 * A stateless dialog button handler that only closes the dialog it was clicked in.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
