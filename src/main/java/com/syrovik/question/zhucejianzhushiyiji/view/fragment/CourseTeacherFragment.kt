/*
 * Shows the course's teachers from a JSON string passed in as an argument. newInstance stores the
 * JSON, and initData parses it with Gson into a list of CourseTeacherBean. initData then inflates
 * one row per teacher, with a photo loaded by Glide, the teacher's name and an introduction.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.databinding.FragmentCourseTeacherBinding
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CourseTeacherBean
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseFragment

/**
 * 课程讲师
 */
class CourseTeacherFragment : BaseFragment<FragmentCourseTeacherBinding>() {

    companion object {

        /**
         * The key's text is used only as a Bundle key, shared by newInstance and initData.
         */
        private const val KEY_COURSE_TEACHER_JSON_STRING = "courseIntroduceHtmlText"

        fun newInstance(teacherJsonString: String): CourseTeacherFragment {
            return CourseTeacherFragment().apply {
                val bundle = Bundle()
                bundle.putString(KEY_COURSE_TEACHER_JSON_STRING, teacherJsonString)
                arguments = bundle
            }
        }
    }

    override fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCourseTeacherBinding {
        return FragmentCourseTeacherBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        arguments?.let { bundle ->
            val teacherJsonString = bundle.getString(KEY_COURSE_TEACHER_JSON_STRING)
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
            // List<CourseTeacherBean> instead of raw maps. Malformed JSON makes fromJson throw.
            val teacherList = gson.fromJson<List<CourseTeacherBean>>(teacherJsonString, object : TypeToken<List<CourseTeacherBean>>() {}.type)
            // The container is cleared before rows are added, so calling initData again does not
            // duplicate teachers.
            binding.llCourseTeacherContent.removeAllViews()
            teacherList.forEach { bean ->
                val view = layoutInflater.inflate(R.layout.item_course_detail_teacher_list, binding.llCourseTeacherContent, false)
                val imageView = view.findViewById<ImageView>(R.id.ivItemCourseTeacherPhoto)
                // Glide loads each photo asynchronously into its row's ImageView, using the
                // fragment's context.
                Glide.with(requireContext())
                    .load(bean.teacherImg)
                    .into(imageView)
                val name = view.findViewById<TextView>(R.id.tvItemCourseTeacherName)
                name.text = bean.teacherName
                val introduce = view.findViewById<TextView>(R.id.tvItemCourseTeacherIntroduce)
                introduce.text = bean.introduce
                binding.llCourseTeacherContent.addView(view)
            }
        }
    }
}
