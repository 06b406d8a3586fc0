/*
 * Shows the personal tab: login state, membership expiry, the current subject and study mode,
 * answer statistics, and entries that open other screens. Each initData run, on resume and after
 * logout, starts two local queries: the chapters for currentKeMuCode, and the total question count
 * followed by the user's record rows. Their results meet in listChapterData and listNumData, and
 * whichever arrives second calls generateListData, which keeps records whose chapter has flag 1
 * and passes them to setQuestionCount. Every subscription goes into one CompositeDisposable, which
 * is cleared at each reload and when the view is destroyed.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.ListBeanDatabaseDao
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListBean
import com.syrovik.question.zhucejianzhushiyiji.databinding.FragmentTabMyBinding
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.generateStudyMode
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AboutUsActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ContactServiceActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.FeedbackActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ListNumActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.LoginActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MemberCenterActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MyOrderActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.PractiseHistoryActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.WebViewActivity
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.ListNumAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseFragment
import com.syrovik.question.zhucejianzhushiyiji.view.helper.ILoginCallback
import com.syrovik.question.zhucejianzhushiyiji.view.helper.LoginSingleton

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The fragment is its own click listener for every row wired in initData, and it is the target for
 * login and subject-change callbacks.
 */
class TabMyFragment : BaseFragment<FragmentTabMyBinding>(), ILoginCallback,
    MainActivity.IKeMuChangedListener {

    /**
     * Subject type code used by the chapter query in initData. It starts empty and changes only
     * when onSecondKeMuChanged receives a non-null subject.
     */
    internal var currentKeMuCode = ""

    /**
     * 章节数据
     */
    private var listChapterData: List<ListBean>? = null

    /**
     * 记录表统计的数据
     */
    internal var listNumData: List<ListNum>? = null

    /**
     * 最终统计的题目数量记录
     */
    private val listFinallyData = ArrayList<ListNum>()

    /**
     * Assigned in initData only when the fragment has a context, and read by the chapter and count
     * queries right after. initData must therefore run while the fragment is attached.
     */
    private lateinit var database: SQLiteDatabase

    /**
     * 统计查询的订阅：重新加载或界面销毁时取消
     */
    private val disposables = CompositeDisposable()

    /**
     * Supplies the view binding that BaseFragment exposes as binding for the rest of this class.
     */
    override fun setLayoutViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTabMyBinding {
        return FragmentTabMyBinding.inflate(inflater, container, false)
    }

    /**
     * Rebuilds the whole tab. It runs from onResume and again after logout, so every step here has
     * to be safe to repeat.
     */
    override fun initData() {
        // Disposes queries still pending from an earlier run, so a slow old result cannot
        // overwrite the statistics of the new run.
        disposables.clear()
        context?.let {
            // Every query below reads this handle, so it is fetched before any of them start.
            database = DatabaseUtils.getInstance().getDatabase(it)
        }
        // 登录成功的回调
        LoginSingleton.getInstance().setLoginCallback(this)
        // The membership expiry text is written only when a date is stored. Otherwise the existing
        // text is kept, for example the welcome text that logout sets.
        if (!TextUtils.isEmpty(PreferenceUtils.getInstance().vipDueDateStr)) {
            binding.tvTabMyRemindText.text = "会员到期时间：${PreferenceUtils.getInstance().vipDueDateStr}"
        }

        // 默认的学科
        activity?.let {
            (it as MainActivity).getCurrentSecondKeMu()?.let { second ->
                SetCurrentKeMuAction(second, this).invoke()
            }
        }

        // Both fields are reset so that each join in this run uses only results from this run. If
        // a record list from the previous run stayed, the chapter callback could combine it with
        // the new chapters.
        listChapterData = null
        listNumData = null // 章节先到时只用本次查到的记录统计
        // 章节数据
        ListBeanDatabaseDao.getInstance().getChapterListByTypeCode(
            database,
            currentKeMuCode
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Whichever of the two results arrives second does the join. If records arrived
                // first, generateListData has already run once with null chapters and shown zeros,
                // and it runs again here with both lists.
                listChapterData = it
                // 记录表的数据先到时，这里再统计一次
                listNumData?.let { nums -> generateListData(nums, it) }
            }.let { disposables.add(it) }

        // The value 2 and any unknown value both show the same mode label, so the label falls back
        // to mode 2.
        binding.tvMyCurrentStudyMode.text =
            when (ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE) {
                1 -> {
                    "自学模式"
                }
                2 -> {
                    "刷题模式"
                }
                3 -> {
                    "背景模式"
                }
                else -> {
                    "刷题模式"
                }
            }

        // Shows or hides the logout and close-account rows and sets the user name before any click
        // can happen.
        setStyleByLoginStatus()
        this.run {
            // Each listener is this fragment, and onClick chooses the action by view id.
            binding.clMyLogin.setOnClickListener(this)

            binding.itemViewMyContactService.setOnClickListener(this)
            binding.itemViewMyAboutUs.setOnClickListener(this)
            binding.itemViewMyFeedback.setOnClickListener(this)

            binding.tvTabMyMistakes.setOnClickListener(this)
            binding.tvTabMyCollection.setOnClickListener(this)
            binding.tvTabMyNotes.setOnClickListener(this)
            binding.tvTabMyPractiseHistory.setOnClickListener(this)
            binding.itemViewMyCloseAccount.setOnClickListener(this)
            binding.itemViewMyVipCenter.setOnClickListener(this)
            binding.btnTabMyLoginOut.setOnClickListener(this)
            binding.itemViewSynchronized.setOnClickListener(this)
            binding.itemViewMyOrder.setOnClickListener(this)
            binding.itemViewMyYhxy.setOnClickListener(this)
            binding.itemViewMyYszc.setOnClickListener(this)
        }

        // 获取所有的题目数量
        getAllQuestionCount()
    }

    /**
     * 获取所有的题目数量
     */
    private fun getAllQuestionCount() {
        // Counts questions for the cached subject code. The record query starts only after the
        // count is shown, so setQuestionCount can always read a numeric total from the text view.
        ListBeanDatabaseDao.getInstance()
            .getQuestionCount(
                database,
                PreferenceUtils.getInstance().cacheKeMuCode
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { size ->
                LogUtils.logInfo("总题数： $size")
                // This text is the only place the total is kept. setQuestionCount parses it back
                // with toInt to compute the percentage.
                binding.tvMyTotalQuestionCount.text = size.toString()
                // 获取记录表的信息
                getListNum()
            }.let { disposables.add(it) }
    }

    /**
     * 获取记录表的信息
     */
    private fun getListNum() {
        context?.let {
            // Reads the record rows for the current study mode and the stored user id. Errors go
            // to IgnoreErrorConsumer, so a failed read leaves the previous statistics on screen.
            BusinessDatabase.getInstance(it)!!.listNumDao.getListNum(
                generateStudyMode(),
                PreferenceUtils.getInstance().userId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Stored so that a chapter result arriving later can redo the join.
                    listNumData = it
                    // Passes the chapter list as it stands now. That list is still null if the
                    // chapter query has not finished yet.
                    generateListData(it, listChapterData)
                }, IgnoreErrorConsumer).let { disposables.add(it) }
        }
    }

    /**
     * 只保留章节表中 flag 为 1 的章节对应的记录，然后展示到界面上
     */
    private fun generateListData(listData: List<ListNum>?, chapterData: List<ListBean>?) {
        // The list is shared between calls and cleared each time, so repeated joins never add up.
        listFinallyData.clear()
        // If either list is null or empty, nothing is kept and the counts show zero. Example:
        // records with type codes c1 and c2, and chapters c1 (flag 1) and c2 (flag 0), keep only
        // the c1 record.
        if (!listData.isNullOrEmpty() && !chapterData.isNullOrEmpty()) {
            // Nested loop over records and chapters. A record is added once for each matching
            // chapter with flag 1, so two chapters sharing a code would count that record twice.
            listData.forEach { num ->
                chapterData.forEach { bean ->
                    if (TextUtils.equals(
                            num.typeCode,
                            bean.code
                        ) && bean.flag == 1
                    ) {
                        // Keeps the record itself, so its readyNum and errorNum are summed later.
                        listFinallyData.add(num)
                    }
                }
            }
        }
        // Called in both cases, so an empty join resets the three counters to zero.
        setQuestionCount()
    }

    /**
     * 处理过后的数据在这里显示
     */
    private fun setQuestionCount() {
        // Sums readyNum as answered and errorNum as wrong over the kept records.
        if (listFinallyData.isNotEmpty()) {
            // 已经做过的题目数量
            var alreadyNum = 0

            // 错题数
            var errorNum = 0

            listFinallyData.forEach { num ->
                errorNum += num.errorNum
                alreadyNum += num.readyNum
            }
            // Answered total across all kept chapters.
            binding.tvMyAlreadyQuestionCount.text = alreadyNum.toString()

            // 答对的题数
            val rightNum = alreadyNum - errorNum
            LogUtils.logInfo("做题数：11 $alreadyNum  正确数： $rightNum")

            // Only the displayed right count is clamped to zero. The percentage below uses the
            // unclamped value.
            binding.tvMyRightQuestionCount.text = if (rightNum < 0) "0" else rightNum.toString()

            // 总题目数
            val totalQuestionCount = binding.tvMyTotalQuestionCount.text.toString().toInt()
            // Integer percentage with truncation. Example: answered 50, wrong 12, right 38, total
            // 200, so 38 * 100 / 200 = 19 and the text is "19 %". A total of 0 shows 0 instead of
            // dividing.
            binding.tvMyRightPercent.text =
                (if (totalQuestionCount == 0) 0 else rightNum * 100 / totalQuestionCount).toString() + " %"
        } else {
            // Zero state, used when no records match a flag-1 chapter.
            binding.tvMyAlreadyQuestionCount.text = "0"

            binding.tvMyRightQuestionCount.text = "0"
            binding.tvMyRightPercent.text = "0%"
        }

    }

    /**
     * Reads the stored login flag each time, so it reflects changes made by logout, by
     * closeAccount or after a login.
     */
    private fun setStyleByLoginStatus() {
        binding.btnTabMyLoginOut.visibility =
            if (PreferenceUtils.getInstance().isLogin) View.VISIBLE else View.GONE
        binding.itemViewMyCloseAccount.visibility =
            if (PreferenceUtils.getInstance().isLogin) View.VISIBLE else View.GONE

        binding.tvTabMyUserName.text =
            if (PreferenceUtils.getInstance().isLogin) PreferenceUtils.getInstance().userName else "登录注册"
    }

    /**
     * Dispatches by view id. Ids without a branch only get the base class handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnTabMyLoginOut -> {
                context?.let {
                    // Logout runs only after the user confirms. Cancel closes the dialog through
                    // DismissDialogListener.
                    AlertDialog.Builder(it)
                        .setTitle("退出登录")
                        .setMessage("确定要退出登录吗？")
                        .setPositiveButton(
                            "确定"
                        ) { di, _ ->
                            PreferenceUtils.getInstance().setLoginUserId("")
                            // Clears the stored token, member flag, expiry date, login flag and
                            // user name along with the user id.
                            PreferenceUtils.getInstance().setLoginToken("")
                            PreferenceUtils.getInstance().setVip(false)
                            PreferenceUtils.getInstance().setVipDueDateStr("")
                            PreferenceUtils.getInstance().setLogin(false)
                            PreferenceUtils.getInstance().setUserName("")

                            // Replaces the expiry line directly, because initData leaves it
                            // untouched when the date is empty.
                            binding.tvTabMyRemindText.text = "您好，欢迎来到一级注册建筑师题库"

                            setStyleByLoginStatus()

                            // Reloads everything. The record query now runs with the cleared user
                            // id.
                            initData()
                            di.dismiss()
                        }
                        .setNegativeButton("取消", DismissDialogListener)
                        .create()
                        .show()
                }
            }
            // Opens the login screen only when the user is not logged in.
            R.id.clMyLogin -> {
                login()
            }
            R.id.itemViewMyAboutUs -> {
                startActivity(Intent(requireActivity(), AboutUsActivity::class.java))
            }
            // Opens a confirmation dialog first. The account is closed only from its positive
            // button.
            R.id.itemViewMyCloseAccount -> {
                context?.let {
                    showCloseAccountDialog(it)
                }
            }
            R.id.itemViewMyContactService -> {
                startActivity(Intent(requireActivity(), ContactServiceActivity::class.java))
            }
            R.id.itemViewMyFeedback -> {
                startActivity(Intent(requireActivity(), FeedbackActivity::class.java))
            }
            // Order history needs a login, so a logged-out user is sent to the login screen
            // instead.
            R.id.itemViewMyOrder -> {
                context?.let {
                    if (PreferenceUtils.getInstance().isLogin) {
                        startActivity(Intent(requireActivity(), MyOrderActivity::class.java))
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    }
                }
            }
            // The member center opens whatever the login state.
            R.id.itemViewMyVipCenter -> {
                context?.let { context ->
                    startActivity(Intent(context, MemberCenterActivity::class.java))
                }
            }
            R.id.itemViewMyYhxy -> {
                context?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    // WebViewActivity reads the page address from the webViewUrl extra.
                    intent.putExtra("webViewUrl", "http://question.example/register_wyjzcjzs.html")
                    startActivity(intent)
                }
            }
            R.id.itemViewMyYszc -> {
                context?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://question.example/yszc_wyjzcjzs.html")
                    // This entry also passes sourceCode "0". The other web entry sends no
                    // sourceCode.
                    intent.putExtra("sourceCode", "0")
                    startActivity(intent)
                }
            }
            // Asks before uploading anything.
            R.id.itemViewSynchronized -> {
                synchronizedData()
            }
            // The collection, mistake and note entries all open ListNumActivity with the cached
            // subject code and a different list type and title.
            R.id.tvTabMyCollection -> {
                context?.let { context ->
                    Intent(context, ListNumActivity::class.java).apply {
                        putExtra("pageTitle", "我的收藏")
                        putExtra("chapterCode", PreferenceUtils.getInstance().cacheKeMuCode)
                        putExtra("typeListNum", ListNumAdapter.TYPE_SHOW_MY_COLLECTION)
                        startActivity(this)
                    }
                }
            }
            R.id.tvTabMyMistakes -> {
                context?.let { context ->
                    Intent(context, ListNumActivity::class.java).apply {
                        putExtra("pageTitle", "我的错题")
                        putExtra("chapterCode", PreferenceUtils.getInstance().cacheKeMuCode)
                        putExtra("typeListNum", ListNumAdapter.TYPE_SHOW_MY_MISTAKE)
                        startActivity(this)
                    }
                }
            }
            R.id.tvTabMyNotes -> {
                context?.let { context ->
                    Intent(context, ListNumActivity::class.java).apply {
                        putExtra("pageTitle", "我的笔记")
                        putExtra("chapterCode", PreferenceUtils.getInstance().cacheKeMuCode)
                        putExtra("typeListNum", ListNumAdapter.TYPE_SHOW_MY_NOTE)
                        startActivity(this)
                    }
                }
            }
            // Opens practice history without any extras.
            R.id.tvTabMyPractiseHistory -> {
                context?.let { context ->
                    startActivity(Intent(context, PractiseHistoryActivity::class.java))
                }
            }
        }
    }

    /**
     * 同步数据
     */
    private fun synchronizedData() {
        // Asks the user first. Only the positive button calls uploadUserData.
        context?.let {
            AlertDialog.Builder(it)
                .setTitle("同步数据")
                .setMessage("是否同步数据到云端？")
                .setPositiveButton(
                    "是"
                ) { di, _ ->
                    uploadUserData()
                    di.dismiss()
                }
                .setNegativeButton("否", DismissDialogListener)
                .create()
                .show()
        }
    }

    /**
     * 上传文件
     */
    private fun uploadUserData() {
        // The databases folder is built as a sibling of filesDir under the app's data directory.
        // mkdir creates only that last folder level.
        val path = requireContext().filesDir.parentFile.path + "/databases"
        val dataDirectory = File(path)
        if (!dataDirectory.exists()) {
            dataDirectory.mkdir()
        }
        // The business database file in that folder is the one sent.
        val newPath = dataDirectory.path + "/wyjzcjzs_business.db"
        val file = File(newPath)
        // The file is wrapped as the request body with the multipart/form-data media type.
        val body =
            MultipartBody.Part.create(RequestBody.create(MediaType.parse("multipart/form-data"), file))

        // Sends the app code, the stored user id, the file name and the file part.
        // UserDataUploadObserver is passed to the shared schedulers transform.
        NetworkRequestUtils.getInstance()
            .getService(APIService::class.java)
            .uploadUserDBFile(
                "wyjzcjzs",
                PreferenceUtils.getInstance().userId,
                "wyjzcjzs_business.db",
                body
            )
            .compose(
                NetworkRequestUtils.getInstance().schedulersTransform(
                    UserDataUploadObserver()
                )
            )
    }

    /**
     * Both actions close the dialog. Only the positive one closes the account first.
     */
    private fun showCloseAccountDialog(c: Context) {
        AlertDialog.Builder(c)
            .setTitle("您确定要注销此账号吗？")
            .setMessage("注销后数据将无法恢复！")
            .setPositiveButton(
                "确定"
            ) { di, _ ->
                closeAccount()
                di.dismiss()
            }
            .setNegativeButton("取消", DismissDialogListener)
            .create()
            .show()
    }

    /**
     * Clears the login flag, user name and user id locally, then refreshes the login-dependent
     * views.
     */
    private fun closeAccount() {
        PreferenceUtils.getInstance().isLogin = false
        PreferenceUtils.getInstance().userName = ""
        PreferenceUtils.getInstance().setLoginUserId("")
        setStyleByLoginStatus()
    }

    /**
     * Does nothing when already logged in, so tapping the header of a logged-in user has no
     * effect.
     */
    private fun login() {
        if (!PreferenceUtils.getInstance().isLogin) {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
    }

    /**
     * Shows the phone number first. setStyleByLoginStatus then rewrites the same view with the
     * stored user name if the login flag is set.
     */
    override fun onLoginSuccess(user: UserBean) {
        binding.tvTabMyUserName.text = user.phone
        setStyleByLoginStatus()
    }

    /**
     * Each return to this tab re-queries the statistics and re-reads login and membership state.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Disposes pending queries before the binding goes away, so no callback writes to a destroyed
     * view.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Paired with the setLoginCallback call made in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoginSingleton.getInstance().destroy(this)
    }

    /**
     * 学科切换
     */
    override fun onSecondKeMuChanged(keMuBean: KeMuBean?) {
        // A null subject is ignored. Otherwise the code is kept for the next chapter query and
        // saved as the default type code and name.
        keMuBean?.let {
            binding.tvMyCurrentKeMuName.text = it.typeDesc
            currentKeMuCode = it.typeCode

            PreferenceUtils.getInstance().setDefaultTypeCode(it.typeCode)
            PreferenceUtils.getInstance().setDefaultTypeName(it.typeDesc)
        }
    }
}
