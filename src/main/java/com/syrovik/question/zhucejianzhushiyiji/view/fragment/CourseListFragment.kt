/*
 * Shows the chapter list of one course inside the course-detail screen and lets the user play
 * bought videos or buy the course. initData reads the course id, name and price from the
 * arguments, fetches the course detail over the network and passes the result to setCourseList.
 * setCourseList builds one collapsible section per entry, fills it with video rows and tries to
 * start the first video. Tapping an unbought row leads through buyCourse and generateCourseOrder
 * to the payment page, which is launched through activityResultLauncher. A successful payment
 * result runs initData again, which rebuilds the list with the new bought state. The host must be
 * a CourseDetailActivity, which is also used for login and playback, and it must be a
 * BaseActivity, because initData casts to it for the request.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog

import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.databinding.FragmentCourseListBinding
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CourseBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CourseDetailBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.activity.CourseDetailActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.WaitToPaymentOrderActivity
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseFragment
import com.syrovik.question.zhucejianzhushiyiji.view.helper.OrderHelper

import top.androidman.SuperButton

/**
 * 课程目录
 */
class CourseListFragment : BaseFragment<FragmentCourseListBinding>() {

    companion object {
        /**
         * The argument keys are written by newInstance and read back in initData, so both sides
         * must use the same constants.
         */
        private const val KEY_COURSE_ID = "courseId"
        private const val KEY_COURSE_NAME = "courseName"
        private const val KEY_COURSE_PRICE = "coursePrice"

        /**
         * The values go into the fragment's arguments Bundle rather than into fields, so they are
         * still there when the system recreates the fragment.
         */
        fun newInstance(courseId: String, courseName: String, price: String): CourseListFragment {
            return CourseListFragment().apply {
                val bundle = Bundle()
                bundle.putString(KEY_COURSE_ID, courseId)
                bundle.putString(KEY_COURSE_NAME, courseName)
                bundle.putString(KEY_COURSE_PRICE, price)
                arguments = bundle
            }
        }
    }

    /**
     * These three fields stay at their initial values until initData copies them from the
     * arguments, and generateCourseOrder reads them afterwards. If a key is missing from the
     * Bundle, the field becomes null; toString() then turns a null id into the text "null".
     */
    private var courseId: String? = ""
    private var courseName: String? = null
    private var price: String? = ""
    /**
     * The launcher is created as a field initializer because registerForActivityResult must run
     * before the fragment is created. Its callback only reloads the list and does nothing on a
     * cancelled result.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                // The safe call makes a missing intent compare as null, so the list reloads only
                // when the flag is explicitly true.
                if (intent?.getBooleanExtra("orderPaymentResultFlag", false) == true) {
                    //支付成功
                    initData()
                }
            }
        }

    override fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCourseListBinding {
        return FragmentCourseListBinding.inflate(inflater, container, false)
    }

    /**
     * initData does nothing when the fragment has no arguments. Each call repeats the same detail
     * request and rebuilds the whole list.
     */
    override fun initData() {
        arguments?.let { bundle ->
            courseId = bundle.getString(KEY_COURSE_ID)
            price = bundle.getString(KEY_COURSE_PRICE)
            courseName = bundle.getString(KEY_COURSE_NAME)
            NetworkRequestUtils.getInstance()
                .relationActivity((requireActivity() as BaseActivity<*>))
                .getService(APIService::class.java)
                .getCourseDetail(courseId)
                .compose(NetworkRequestUtils.getInstance()
                    .schedulersTransform(object : BaseObserver<BaseBean<List<CourseDetailBean>>>() {
                        override fun onSuccess(result: BaseBean<List<CourseDetailBean>>) {
                            setCourseList(result)
                        }

                        // On failure the list is left as it was and only a toast with the error
                        // message is shown.
                        override fun onFail(e: HandleHttpException.ResponseException) {
                            e.printStackTrace()
                            e.msg.toast()
                        }
                    })
                )
        }
    }

    /**
     * The container is cleared first, so a reload after payment replaces the sections instead of
     * adding them a second time. Null data leaves the container empty.
     */
    private fun setCourseList(data: BaseBean<List<CourseDetailBean>>?) {
        binding.llCourseListContent.removeAllViews()
        data?.let { result ->
            val courseList = result.data
            // Only one video is tried: the first video of the first group of the first entry.
            // playVideo ignores it unless that video is bought. For example, if that first video
            // has isBuy false, nothing starts, even if later videos are bought.
            if (null != activity && courseList.isNotEmpty()) {
                courseList[0].fourClassifyIdDtoList?.let { list ->
                    if (list.isNotEmpty()) {
                        val fourCharpter = list[0]
                        fourCharpter.dictVideoInfoIdDtoList?.let { videoList ->
                            if (videoList.isNotEmpty()){
                                playVideo(videoList[0])
                            }
                        }
                    }
                }
            }
            // Each entry adds one section. Tapping its title switches the video container between
            // VISIBLE and GONE.
            courseList.forEach { bean ->
                val view = layoutInflater.inflate(R.layout.item_course_detail_course, binding.llCourseListContent, false)
                val title = view.findViewById<TextView>(R.id.tvItemCourseTitle)
                title.text = bean.threeClassifyName
                val content = view.findViewById<LinearLayout>(R.id.llItemCourseListContent)
                title.setOnClickListener {
                    content.visibility = if (content.visibility == View.VISIBLE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                // Only the first group of fourClassifyIdDtoList is shown, and any later groups are
                // not rendered. An entry whose list is null or empty still gets a title, but with
                // no rows.
                bean.fourClassifyIdDtoList?.let { list ->
                    if (list.isNotEmpty()) {
                        content.removeAllViews()
                        val fourCharpter = list[0]
                        fourCharpter.dictVideoInfoIdDtoList?.forEach { videoBean ->
                            val itemView = layoutInflater.inflate(R.layout.item_course_detail_course_list, content, false)
                            val courseName = itemView.findViewById<TextView>(R.id.tvItemCourseListCourseName)
                            courseName.text = videoBean.videoName
                            val courseTime = itemView.findViewById<TextView>(R.id.tvItemCourseListCourseTime)
                            courseTime.text = "时长：" + videoBean.videoHms
                            val buyButton = itemView.findViewById<SuperButton>(R.id.btnItemCourseListBuy)
                            // The buy button only marks unbought videos. The click listener sits
                            // on the whole row, not on the button.
                            buyButton.visibility = if (videoBean.isBuy) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                            itemView.setOnClickListener {
                                if (videoBean.isBuy) {
                                    playVideo(videoBean)
                                } else {
                                    buyCourse()
                                }
                            }
                            content.addView(itemView)
                        }
                    }
                }
                binding.llCourseListContent.addView(view)
            }
        }
    }

    /**
     * 购买课程
     */
    internal fun buyCourse() {
        // The login flag decides which dialog appears: guests are offered login, and logged-in
        // users are offered the purchase.
        val helper = PreferenceUtils.getInstance()
        if (!helper.isLogin) {
            AlertDialog.Builder(requireContext())
                .setTitle("您当前为游客登录")
                .setMessage("为保证您的权益，方便您购买课程进行同步，建议您进行登录/注册")
                .setPositiveButton("登录/注册") { dialog, _ ->
                    activity?.apply {
                        (this as CourseDetailActivity).skipToLoginActivity()
                    }
                    dialog.dismiss()
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        } else {
            AlertDialog.Builder(requireContext())
                .setTitle("该章节为付费内容，请购买后观看")
                .setMessage("购买后再有效期内容可以无限制观看此课程")
                .setPositiveButton("购买") { dialog, _ ->
                    generateCourseOrder(dialog)
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    private fun generateCourseOrder(dialog: DialogInterface) {
        val helper = OrderHelper()
        // The order title is the prefix plus courseName, and a null name appears as "null" through
        // string concatenation. A missing price is sent as an empty string. The same 3 is also
        // passed to the payment page.
        helper.generateOrder(
            ConstantUtils.TITLE_ORDER_PREFIX + courseName,
            "",
            courseId.toString(),
            price ?: "",
            3,
            null,
            object : OrderHelper.IOrderListener {
                override fun onGenerateOrderSuccess(order: OrderBean?) {
                    dialog.dismiss()
                    // The payment page is started through activityResultLauncher, so its result
                    // comes back to the callback that reloads the list.
                    WaitToPaymentOrderActivity.skipToWaitToPaymentOrderPage(
                        activityResultLauncher,
                        context,
                        3,
                        order
                    )
                }
            }
        )
    }

    /**
     * 播放视频
     */
    internal fun playVideo(bean: CourseBean) {
        // The property is copied into a local variable, so the null check and the cast use the
        // same value. Playback needs an attached host and a bought video.
        val activity = activity
        if (null != activity && bean.isBuy) {
            (activity as CourseDetailActivity).startPlayVideo(bean.videoUrl, bean.videoName)
        }
    }
}
