/*
 * Shows the course list for one subject code in a RecyclerView and opens a course detail screen
 * when a course is tapped. The list is first loaded for the code cached in PreferenceUtils, then
 * reloaded each time the main activity reports a new second-level subject through
 * onSecondKeMuChanged. Each load sends a request through NetworkRequestUtils and replaces the
 * adapter's whole list with the response, or empties it and toasts the error message.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.databinding.FragmentTabStudyBinding
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.KeMuCourseBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.activity.CourseDetailActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.StudyCourseAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseFragment

/**
 * 学习：当前科目的课程列表
 */
class TabStudyFragment : BaseFragment<FragmentTabStudyBinding>(), MainActivity.IKeMuChangedListener {

    private val adapter = StudyCourseAdapter(R.layout.item_tab_study_course)

    /**
     * attachToParent false leaves adding the returned root to the container to the caller.
     */
    override fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTabStudyBinding {
        return FragmentTabStudyBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        binding.tvTabStudyTitle.text = "学习"
        // The tab layout is hidden here, so only the title and the list show.
        binding.tlTabStudy.visibility = View.GONE
        binding.rvTabStudy.layoutManager = LinearLayoutManager(context)
        binding.rvTabStudy.adapter = adapter
        // The tapped course travels to CourseDetailActivity as a Gson JSON string under
        // KEY_COURSE_DATA_JSON_STRING, so that screen has to parse the same course type back.
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra(CourseDetailActivity.KEY_COURSE_DATA_JSON_STRING, Gson().toJson(adapter.getItem(position)))
            startActivity(intent)
        }
        getCourseList(PreferenceUtils.getInstance().cacheKeMuCode)
    }

    override fun onSecondKeMuChanged(secondKeMu: KeMuBean) {
        getCourseList(secondKeMu.typeCode)
    }

    /**
     * 获取课程列表
     */
    private fun getCourseList(kmCode: String) {
        // classType is sent as "-1" on every call; only kmCode varies.
        val map = hashMapOf("kmCode" to kmCode, "classType" to "-1")
        NetworkRequestUtils.getInstance()
            .getService(APIService::class.java)
            .getCourseList(map)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<BaseBean<List<KeMuCourseBean>>>() {
                override fun onSuccess(result: BaseBean<List<KeMuCourseBean>>) {
                    // setList replaces the whole list, so no course from an earlier subject
                    // remains.
                    adapter.setList(result.data)
                }

                override fun onFail(e: HandleHttpException.ResponseException) {
                    // Clearing on failure keeps the previous subject's courses from showing under
                    // the newly chosen one.
                    adapter.setList(null)
                    e.msg.toast()
                }
            }))
    }
}
