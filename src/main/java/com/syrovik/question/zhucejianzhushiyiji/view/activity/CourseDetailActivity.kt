/*
 * Shows one course whose data arrives as a JSON string in the launching intent. It fills the price
 * and study-count labels and a three-page pager holding the introduction, outline and teacher
 * fragments. initData builds the whole page and reruns after a successful payment result and after
 * the subject-switch dialog is confirmed, each time re-reading the intent extra and rebuilding the
 * pager and tabs. Buying requires login; a logged-in user gets an order generated and the payment
 * page opened through the result launcher, so the page can refresh afterwards. Video plays in a
 * Jzvd player, which is released on pause and given first chance at back presses.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityCourseDetailBinding
import com.syrovik.question.zhucejianzhushiyiji.network.entity.KeMuCourseBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.CourseIntroduceFragment
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.CourseListFragment
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.CourseTeacherFragment
import com.syrovik.question.zhucejianzhushiyiji.view.helper.ACommonConfirmCancel
import com.syrovik.question.zhucejianzhushiyiji.view.helper.OrderHelper
import com.syrovik.question.zhucejianzhushiyiji.widget.dialog.CourseKemuSwitchDialog

class CourseDetailActivity : BaseActivity<ActivityCourseDetailBinding>() {

    companion object {
        /**
         * Intent extra key read by initData; switchKeMu overwrites this extra in the activity's
         * own intent before calling initData again.
         */
        const val KEY_COURSE_DATA_JSON_STRING = "courseDataJsonString"
    }
    /**
     * Tab labels, in the same order as the fragments list built in initData; initTab creates one
     * tab per entry.
     */
    private val tabTitles = listOf("课程介绍","课程大纲","老师介绍")
    private lateinit var adapter: CourseDetailPagerAdapter
    private lateinit var course : KeMuCourseBean
    private lateinit var fragments: ArrayList<Fragment>
    private var mediator: TabLayoutMediator? = null
    /**
     * Registered as a field so it exists before the activity starts. Only RESULT_OK with a
     * non-null data intent whose payment flag is true triggers a refresh; every other outcome is
     * ignored.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val intent = it.data
            if (intent == null) return@registerForActivityResult
            val isPaySuccess = intent.getBooleanExtra("orderPaymentResultFlag", false)
            if (isPaySuccess) {
                //获取新数据，刷新页面，显示已经购买的模样
                initData()
            }
        }
    }

    override fun setLayoutViewBinding(): ActivityCourseDetailBinding {
        return ActivityCourseDetailBinding.inflate(layoutInflater)
    }

    override fun initData() {
        //获取数据进行设置
        //获取跳转过来的值，然后进行设置
        val courseJsonString = intent.getStringExtra(KEY_COURSE_DATA_JSON_STRING)
        if (courseJsonString != null) {
            course = Gson().fromJson(courseJsonString, KeMuCourseBean::class.java)
            // Stores the course id in preferences; switchKeMu writes the same value before opening
            // its dialog.
            PreferenceUtils.getInstance().videoCode = course.classParentId
            binding.tvCourseDetailPrice.text = "￥${course.salePrice}"
            binding.tvCourseDetailStudyCount.text = "${course.saleNum}人学习"
            val teacherList = course.videoTeacherDtoList
            fragments = arrayListOf(
                CourseIntroduceFragment.newInstance(course.introduce),
                CourseListFragment.newInstance(course.classParentId, course.className, price = course.salePrice),
                CourseTeacherFragment.newInstance(if (teacherList == null) "" else Gson().toJson(teacherList))
            )
        }
        // Order matters: attaching the mediator rebuilds the tabs with no text, so initTab must
        // run afterwards to replace them with titled ones.
        initViewPager()
        initTab()
        //设置点击事件
        binding.tvCourseDetailContactService.setOnClickListener(this)
        binding.tvCourseDetailSwitchKeMu.setOnClickListener(this)
        binding.tvCourseDetailBuy.setOnClickListener(this)
    }

    private fun initViewPager() {
        adapter = CourseDetailPagerAdapter(this, fragments)
        binding.viewPagerCourseDetail.adapter = adapter
        // Swiping is off, so pages change only when a tab is selected through the mediator.
        binding.viewPagerCourseDetail.isUserInputEnabled = false
        binding.viewPagerCourseDetail.setCurrentItem(0)
        // Keeps all three pages alive offscreen.
        binding.viewPagerCourseDetail.offscreenPageLimit = 3
        // Detaching the previous mediator first keeps two mediators from driving the same tab
        // layout when initData reruns.
        mediator?.detach()
        mediator = TabLayoutMediator(binding.tlCourseDetail, binding.viewPagerCourseDetail) { _, _ ->
        }.apply { attach() }
    }

    private fun initTab() {
        binding.tlCourseDetail.removeAllTabs()
        for (s in tabTitles) {
            val tab = binding.tlCourseDetail.newTab()
            tab.text = s
            binding.tlCourseDetail.addTab(tab)
        }
    }



    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.tvCourseDetailContactService -> {
                skipToContactServicePage()
            }
            R.id.tvCourseDetailSwitchKeMu->{
                switchKeMu()
            }
            R.id.tvCourseDetailBuy->{
                doBuyCourse()
            }
        }
    }

    /**
     * Sets up the header player with this URL and title in normal-screen mode, shows its back
     * button and starts playback.
     */
    fun startPlayVideo(videoUrl:String,title:String){
        binding.videoPlayer.setUp(videoUrl,title,Jzvd.SCREEN_NORMAL)
        binding.videoPlayer.backButton.visibility = View.VISIBLE
        binding.videoPlayer.backButton.setOnClickListener {
            try {
                // In normal screen the back button closes the activity; in any other screen mode
                // it leaves that mode through JzvdStd.backPress. Any exception thrown here is
                // printed and ignored.
                if (Jzvd.CURRENT_JZVD.screen == Jzvd.SCREEN_NORMAL) {
                    this.finish()
                } else {
                    JzvdStd.backPress()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        binding.videoPlayer.startVideo()
    }

    private fun doBuyCourse() {
        if (!PreferenceUtils.getInstance().isLogin) {
            AlertDialog.Builder(this)
                .setTitle("您当前为游客登录")
                .setMessage("为保证您的权益，方便您购买课程进行同步，建议您进行登录/注册")
                .setPositiveButton("登录/注册") { dialog, which ->
                    skipToLoginActivity()
                    dialog.dismiss()
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }.create().show()
        } else {
            //生成订单
            val helper = OrderHelper()
            // The order title is the prefix plus the course name; order type 3 is passed here and
            // again to the payment page.
            helper.generateOrder("${ConstantUtils.TITLE_ORDER_PREFIX}${course.className}", course.appHomePicUrl, course.classParentId, course.salePrice, 3, null, object : OrderHelper.IOrderListener{
                override fun onGenerateOrderSuccess(order: OrderBean?) {
                    // Opened through activityResultLauncher so that a successful payment returns
                    // here and rebuilds the page via initData.
                    WaitToPaymentOrderActivity.skipToWaitToPaymentOrderPage(activityResultLauncher, this@CourseDetailActivity, orderType = 3, orderBean = order)
                }
            })
        }
    }

    private fun switchKeMu() {
        // When the dialog is confirmed, the courseDetail string from preferences replaces the
        // intent extra, and initData rebuilds the page from it.
        PreferenceUtils.getInstance().videoCode = course.classParentId
        CourseKemuSwitchDialog.create(this).setListener(object : ACommonConfirmCancel(){
            override fun onConfirm() {
                super.onConfirm()
                intent.putExtra(KEY_COURSE_DATA_JSON_STRING,PreferenceUtils.getInstance().courseDetail)
                initData()
            }
        }).setCourse(course).show()
    }


    fun skipToLoginActivity(){
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }
    private fun skipToContactServicePage() {
        val intent = Intent(this, ContactServiceActivity::class.java)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        setStatusBar(R.color.black, false)
    }

    /**
     * Hands out the pre-built fragment instances by position; the item count follows the size of
     * the given list.
     */
    class CourseDetailPagerAdapter(fragmentActivity: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = fragments.size
        override fun createFragment(position: Int): Fragment = fragments[position]
    }

    override fun onBackPressed() {
        // When Jzvd.backPress returns true, the player has handled the back press, so the activity
        // stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every player whenever the activity leaves the foreground, so playback stops
        // there.
        Jzvd.releaseAllVideos()
    }

}
