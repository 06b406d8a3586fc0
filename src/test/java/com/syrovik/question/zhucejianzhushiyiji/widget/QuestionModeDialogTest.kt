/*
 * Checks how QuestionModeDialog reads and writes the static ConstantUtils fields that hold the
 * current question mode and count. Each test first sets the mode to 1 and the count to "10", opens
 * the dialog with those values as defaults, changes the radio buttons, then presses sure or
 * cancel. It reads the fields back and renders the home chapter header through
 * VipChapterTitleLayoutAdapter. For example, choosing practise and 30, then sure, stores mode 2
 * and "30", and the header reads 刷题模式. Because the fields are static, each test sets them itself
 * rather than relying on leftovers from another test.
 */
package com.syrovik.question.zhucejianzhushiyiji.widget

import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.entity.HomePageMultiItem
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.VipChapterTitleLayoutAdapter
import com.syrovik.question.zhucejianzhushiyiji.widget.dialog.QuestionModeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QuestionModeDialogTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Opens the dialog the way ChapterListActivity / the home header do, with the current ConstantUtils values. */
    private fun showDialog(onSelected: () -> Unit = {}): android.app.Dialog {
        // The defaults are read from ConstantUtils on every call, so a reopened dialog shows
        // whatever was last stored.
        QuestionModeDialog.create(activity)
            .setDefaultCountType(ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)
            .setDefaultModeType(ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE)
            .setSelectedListener { onSelected() }
            .show()
        // The dialog just shown is the newest one that Robolectric recorded.
        return ShadowDialog.getLatestDialog()
    }

    /** The home page's chapter header text, bound by VipChapterTitleLayoutAdapter from ConstantUtils. */
    private fun homeHeaderText(): CharSequence {
        // One item of view type 2, the same type passed to createViewHolder, bound at position 0.
        val adapter = VipChapterTitleLayoutAdapter(mutableListOf<HomePageMultiItem<*>>(HomePageMultiItem("", 2)))
        // The FrameLayout serves only as the parent for inflation.
        val holder: BaseViewHolder = adapter.createViewHolder(FrameLayout(activity), 2)
        adapter.bindViewHolder(holder, 0)
        return holder.getView<TextView>(R.id.tvItemCategoryTitleQuestionMode).text
    }

    @Test
    fun sureWritesModeAndCountThatCallersReadBack() {
        ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE = 1
        ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = "10"
        var selected = false
        val dialog = showDialog { selected = true }
        // Mode 1 checks the self-study button and "10" checks the ten-question button.
        assertTrue((dialog.findViewById<View>(R.id.rbQuestionModeSelfStudy) as RadioButton).isChecked)
        assertTrue((dialog.findViewById<View>(R.id.rbQuestionCount10) as RadioButton).isChecked)

        dialog.findViewById<View>(R.id.rbQuestionModePractise)!!.performClick()
        dialog.findViewById<View>(R.id.rbQuestionCount30)!!.performClick()
        dialog.findViewById<View>(R.id.tvQuestionModeSure)!!.performClick()

        // Sure stores the chosen mode and count, calls the listener and closes the dialog.
        assertEquals(2, ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE)
        assertEquals("30", ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)
        assertTrue(selected)
        assertFalse(dialog.isShowing)
        assertEquals("刷题模式", homeHeaderText())

        // reopened, the dialog shows the stored choice
        val again = showDialog()
        assertTrue((again.findViewById<View>(R.id.rbQuestionModePractise) as RadioButton).isChecked)
        assertTrue((again.findViewById<View>(R.id.rbQuestionCount30) as RadioButton).isChecked)
    }

    @Test
    fun cancelKeepsTheCurrentChoice() {
        ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE = 1
        ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = "10"
        var selected = false
        val dialog = showDialog { selected = true }

        // Picks recite and 50, which cancel must discard.
        dialog.findViewById<View>(R.id.rbQuestionModeRecite)!!.performClick()
        dialog.findViewById<View>(R.id.rbQuestionCount50)!!.performClick()
        dialog.findViewById<View>(R.id.tvQuestionModeCancel)!!.performClick()

        // Cancel leaves both fields as they were, does not call the listener, and the header still
        // reads 自学模式.
        assertEquals(1, ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE)
        assertEquals("10", ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)
        assertFalse(selected)
        assertFalse(dialog.isShowing)
        assertEquals("自学模式", homeHeaderText())
    }
}
