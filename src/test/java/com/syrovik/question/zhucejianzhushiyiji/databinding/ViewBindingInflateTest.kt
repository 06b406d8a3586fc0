/*
 * Robolectric test that inflates every listed view binding class and then every XML file in the
 * layout resource directory, failing on the first layout that throws. Bindings are reached by
 * reflection on their static inflate methods, so the prefix of a class's name decides which
 * overload is called.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.syrovik.question.zhucejianzhushiyiji.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewBindingInflateTest {

    private val bindings = listOf(
        ActivityAboutUsBinding::class.java, ActivityAddNotesBinding::class.java,
        ActivityAnswerQuestionBinding::class.java, ActivityAnswerResolveFeedbackBinding::class.java,
        ActivityChooseKeMuBinding::class.java, ActivityContactServiceBinding::class.java,
        ActivityCourseDetailBinding::class.java, ActivityExamResultBinding::class.java,
        ActivityFeedbackBinding::class.java, ActivityListNumRecordBinding::class.java,
        ActivityLoginBinding::class.java, ActivityMainBinding::class.java,
        ActivityMemberCenterBinding::class.java, ActivityMyOrderBinding::class.java,
        ActivityPractiseHistoryBinding::class.java, ActivityRegisterBinding::class.java,
        ActivityTopicListBinding::class.java, ActivityWaitToPaymentOrderBinding::class.java,
        ActivityWebViewBinding::class.java, ActivityWelcomeBinding::class.java,
        FragmentAnswerQuestionBinding::class.java, FragmentCourseIntroduceBinding::class.java,
        FragmentCourseListBinding::class.java, FragmentCourseTeacherBinding::class.java,
        FragmentStudyChildTabBinding::class.java, FragmentTabMyBinding::class.java,
        FragmentTabQuestionBankBinding::class.java, FragmentTabStudyBinding::class.java,
        IncludeNoDataBinding::class.java, IncludeUserAgreementBinding::class.java,
        ItemAnswerQuestionCardDialogBinding::class.java
    )

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        // A fully set up AppCompatActivity gives the inflater an activity context with a theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = activity.layoutInflater
        val container = FrameLayout(activity)
        for (cls in bindings) {
            // activities call inflate(layoutInflater), fragments inflate(inflater, container, false)
            val binding = if (cls.simpleName.startsWith("Fragment")) {
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, container, false)
            } else {
                cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            } as ViewBinding
            // A null root is reported under the class's simple name.
            assertNotNull(cls.simpleName, binding.root)
        }
        // the layouts inflated directly by R.layout (adapters, dialogs, custom views) inflate too
        for (file in File("src/main/res/layout").list()!!) {
            val name = file.removeSuffix(".xml")
            // Looks up the field by file name, so a file with no matching R.layout field throws
            // NoSuchFieldException.
            val id = R.layout::class.java.getField(name).getInt(null)
            // Only layout_personal_center_item_view is attached to the container; all the others
            // are inflated without being added to it.
            inflater.inflate(id, container, name == "layout_personal_center_item_view")
        }
    }
}
