/*
 * Shows HomePageKeMuPopup as a dropdown from a bare view in a plain AppCompatActivity, with three
 * subjects, and records each listener callback as a string. show reopens the popup and idles the
 * main looper so the list is bound before holders are read. nameColor reads a row's name color to
 * tell which row is highlighted. The test checks that a row tap reports its index, closes the
 * popup and moves the highlight; that more and switch-first each report once, in order; and that
 * resetSelectedIndex moves the highlight back to row 0.
 */
package com.syrovik.question.zhucejianzhushiyiji.widget

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean
import com.syrovik.question.zhucejianzhushiyiji.utils.ResourceUtils
import com.syrovik.question.zhucejianzhushiyiji.widget.popup.HomePageKeMuPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePageKeMuPopupTest {

    @Test
    fun reportsTappedSubjectIndexAndActions() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val anchor = View(activity)
        // The bare view is the activity's content, so it is attached and can anchor the dropdown.
        activity.setContentView(anchor)
        val events = ArrayList<String>()
        val popup = HomePageKeMuPopup.create(activity)
            .setListener(object : HomePageKeMuPopup.IKeMuSelectedListener {
                override fun onSwitchFirstKeMu() { events.add("switch") }
                override fun onSelectMoreSecondKeMu() { events.add("more") }
                override fun onSecondKeMuSelected(index: Int) { events.add("selected $index") }
            })
            .setData(arrayListOf(KeMuBean("A1", "建筑设计"), KeMuBean("A2", "建筑结构"), KeMuBean("A3", "建筑经济")))

        fun show(): RecyclerView {
            popup.showAsDropDown(anchor)
            // Idling lets the RecyclerView lay out its rows before holders are looked up.
            shadowOf(Looper.getMainLooper()).idle()
            return popup.contentView.findViewById<View>(R.id.rvKeMuPopup) as RecyclerView
        }

        fun nameColor(rv: RecyclerView, i: Int) =
            (rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.tvItemKeMuPopupName) as TextView).currentTextColor

        var rv = show()
        // Before any choice, row 0 carries the highlight color.
        assertEquals(ResourceUtils.getColor(R.color.color_FE3E4F), nameColor(rv, 0))
        // Taps the third subject, so the listener gets index 2.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf("selected 2"), events)
        assertFalse(popup.isShowing)

        rv = show()
        // Reopened, the highlight has moved to row 2 and row 0 is back to the plain color.
        assertEquals(ResourceUtils.getColor(R.color.color_FE3E4F), nameColor(rv, 2))
        assertEquals(ResourceUtils.getColor(R.color.color_333333), nameColor(rv, 0))
        popup.contentView.findViewById<View>(R.id.tvKeMuPopupMore)!!.performClick()
        show()
        popup.contentView.findViewById<View>(R.id.tvKeMuPopupSwitchFirst)!!.performClick()
        // Each action reported once, in the order the test triggered them.
        assertEquals(listOf("selected 2", "more", "switch"), events)

        // after the subject list changes, the highlight goes back to the first subject
        popup.resetSelectedIndex()
        rv = show()
        assertTrue(popup.isShowing)
        assertEquals(ResourceUtils.getColor(R.color.color_FE3E4F), nameColor(rv, 0))
    }
}
