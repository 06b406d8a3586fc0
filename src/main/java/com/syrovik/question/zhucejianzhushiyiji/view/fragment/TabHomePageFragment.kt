/*
 * Builds the home tab of a question bank as one vertical RecyclerView made of four stacked
 * adapters: banners, special entries, a chapter-title header and the chapter list. Loading starts
 * when a second-level subject is known, either through the onSecondKeMuChanged callback from
 * MainActivity or, on the first resume, from MainActivity's current subject. getHomePageListData
 * then requests banners over the network and reads specials from SQLite on an IO thread, and it
 * queries the chapter list only after the specials are built. That order matters because
 * buildSpecialData saves the default type id in preferences and the chapter query reads it back.
 * initData must run first, since it creates the lateinit adapters and opens the database that
 * every load uses.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ConcatAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.ListBeanDatabaseDao
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.SpecialDataBaseDao
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListBean
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Special
import com.syrovik.question.zhucejianzhushiyiji.databinding.FragmentTabQuestionBankBinding
import com.syrovik.question.zhucejianzhushiyiji.entity.HomePageMultiItem
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.BannerBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ChapterListActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ListNumActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MemberCenterActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.PractiseHistoryActivity
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.BannerAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.ChapterListAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.HomePageSpecialAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.ListNumAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.VipChapterTitleLayoutAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseFragment

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 *对应题库
 */
class TabHomePageFragment : BaseFragment<FragmentTabQuestionBankBinding>(),
    MainActivity.IKeMuChangedListener {

    companion object {
        const val KEY_CODE_SECOND_KE_MU = "codeSecondKeMu"
    }

    /**
     * Stays null until initData runs; it is handed as is to both DAO queries.
     */
    private var database: SQLiteDatabase? = null

    internal lateinit var bannerAdapter: BannerAdapter
    private lateinit var specialAdapter: HomePageSpecialAdapter
    internal lateinit var chapterListAdapter: ChapterListAdapter

    //当前内部adapter集合
    private lateinit var adapter: ConcatAdapter

    /**
     * An empty string means no subject has been loaded yet, and onResume uses that to decide
     * whether to start the first load. The daily practice page also receives this code.
     */
    private var defaultSecondKeMuCode: String = ""


    override fun setLayoutViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTabQuestionBankBinding {
        return FragmentTabQuestionBankBinding.inflate(inflater, container, false)
    }


    override fun initData() {
        // The click is handled by the onClick override below, which opens MainActivity's subject
        // popup anchored to this bar.
        binding.rlTabHomeTitleBar.setOnClickListener(this)

        //初始化数据源
        initRecyclerView()
        // The database is opened after the adapters exist; nothing queries it until a subject load
        // starts.
        database = DatabaseUtils.getInstance().getDatabase(requireContext())
    }


    private fun initRecyclerView() {
        binding.rvHomePage.layoutManager = LinearLayoutManager(requireContext())
        // Every banner tap opens the member center, whatever the banner holds; its params are only
        // logged.
        bannerAdapter = BannerAdapter(R.layout.item_home_page_type_banner).apply {
            setBannerClickerListener(object : BannerAdapter.IBannerItemClickListener {
                override fun onClickBanner(bannerBean: BannerBean) {
                    LogUtils.logInfo(bannerBean.params)
                    this@TabHomePageFragment.context?.run {
                        val intent = Intent(this, MemberCenterActivity::class.java)
                        this@TabHomePageFragment.startActivity(intent)
                    }
                }
            })
        }

        specialAdapter =
            HomePageSpecialAdapter(R.layout.item_home_page_type_special_layout).apply {
                setSpecialClickerListener(object :
                    HomePageSpecialAdapter.ISpecialItemClickListener {

                    override fun onClickSpecial(title: String?, special: Special) {
                        // Matches the six fixed titles that buildSpecialData appends. Any other
                        // entry is a database special and opens its chapter list.
                        when (title) {
                            "练题历史" -> {
                                skipToPractiseHistoryPage()
                            }
                            "每日一练" -> {
                                skipToEverydayPractisePage()
                            }
                            "我的错题" -> {
                                skipToMyMistakesPage()
                            }
                            "我的收藏" -> {
                                skipToMyCollectionPage()
                            }
                            "我的笔记" -> {
                                skipToMyNotesPage()
                            }
                            "会员中心" -> {
                                skipToVipCenterPage()
                            }
                            else -> {
                                skipToChapterPage(special)
                            }
                        }
                    }
                })
            }


        chapterListAdapter = ChapterListAdapter(R.layout.item_chapter_list).apply {
            // The mode is 1 when the global constant is 1 and 2 for any other value. It is sent as
            // questionRecordMode when a chapter is opened.
            answerQuestionMode = if (ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE == 1) 1 else 2
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Casts the adapter data to List<ListBean>; the destructuring below keeps only
                    // components 2, 4, 7 and 8 (code, name, next flag, total count).
                    val bean = (adapter.data as List<ListBean>)[position]
                    val (_, typeCode, _, typeName, _, _, next, questionTotalCount) = bean
                    // Resets the current type id to the top-level default saved by
                    // buildSpecialData, so a typeId set earlier by skipToChapterPage does not
                    // carry over into this chapter.
                    PreferenceUtils.getInstance().setTypeId(PreferenceUtils.getInstance().getDefaultTypeId())
                    // A next value of 1 opens questions directly; any other value opens a deeper
                    // chapter list.
                    val intent = Intent(
                        requireContext(),
                        if (next == 1) AnswerQuestionActivity::class.java else ChapterListActivity::class.java
                    )
                    intent.run {
                        this.putExtra("topicCode", typeCode)
                        this.putExtra("topicTitle", typeName)
                        this.putExtra("questionTotalCount", questionTotalCount)
                        this.putExtra("questionSingle", "all")
                        this.putExtra("questionRecordMode", chapterListAdapter.answerQuestionMode)
                    }
                    // Launched through the result launcher, so a RESULT_OK return refreshes the
                    // chapter rows.
                    startToAnswerQuestion.launch(intent)
                }

            })
        }

        // Two fixed header items with view types 1 and 2; their text is empty and
        // VipChapterTitleLayoutAdapter decides the content.
        val vipItemLayoutMultiItems = listOf(
            HomePageMultiItem("", 1),
            HomePageMultiItem("", 2)
        )
        vipChapterTitleAdapter = VipChapterTitleLayoutAdapter(vipItemLayoutMultiItems).apply {
            // Child-view clicks go to a separate listener object that holds a reference to this
            // fragment.
            setOnItemChildClickListener(VipChapterTitleItemChildClickListener(this@TabHomePageFragment))
        }


        //线性排列
        //介入adapter
        adapter = ConcatAdapter(
            bannerAdapter, specialAdapter, vipChapterTitleAdapter, chapterListAdapter
        )


        // The argument order to ConcatAdapter sets the on-screen order from top to bottom: banner,
        // specials, header, chapters.
        binding.rvHomePage.adapter = adapter
    }

    /**
     * Assigned in initRecyclerView even though it is declared here; updateCurrentQuestionMode
     * fails if it runs before that.
     */
    internal lateinit var vipChapterTitleAdapter: VipChapterTitleLayoutAdapter

    /**
     * 跳转到章节列表
     */
    private fun skipToChapterPage(special: Special) {
        context?.run {
            // The special's typeId is written to preferences inside apply, so it is stored before
            // the chapter list activity starts.
            val intent = Intent(this, ChapterListActivity::class.java).apply {
                putExtra("topicCode", special.typeCode)
                putExtra("topicTitle", special.typeName)
                PreferenceUtils.getInstance()
                    .setTypeId(special.typeId)
            }
            this@TabHomePageFragment.startActivity(intent)
        }
    }

    /**
     * 跳转到每日一练
     */
    private fun skipToEverydayPractisePage() {
        context?.run {
            // Passes the current subject code, which is still empty if no subject has loaded.
            AnswerQuestionActivity.skipToAnswerQuestionPage(
                this,
                defaultSecondKeMuCode,
                10,
                AnswerQuestionActivity.MODE_PRACTISE_EVERYDAY,
                "每日一练",
                -1,
                "a",
                0,
                "all",
                ""
            )
        }
    }

    /**
     *跳转到会员中心
     */
    private fun skipToVipCenterPage() {
        context?.run {
            val intent = Intent(this, MemberCenterActivity::class.java)
            this@TabHomePageFragment.startActivity(intent)
        }
    }


    /**
     * 我的收藏
     */
    private fun skipToMyCollectionPage() {
        context?.run {
            // The collection, mistake and note pages all take chapterCode from the cached subject
            // code, which onSecondKeMuChanged writes.
            val intent = Intent(this, ListNumActivity::class.java).apply {
                putExtra("pageTitle", "我的收藏")
                putExtra("chapterCode", PreferenceUtils.getInstance().getCacheKeMuCode())
                putExtra("typeListNum", ListNumAdapter.TYPE_SHOW_MY_COLLECTION)//收藏
            }
            this@TabHomePageFragment.startActivity(intent)
        }
    }

    /**
     * 错题本
     */
    private fun skipToMyMistakesPage() {
        context?.run {
            // Same as the collection page; only the title and the list type differ.
            val intent = Intent(this, ListNumActivity::class.java).apply {
                putExtra("pageTitle", "我的错题")
                putExtra("chapterCode", PreferenceUtils.getInstance().getCacheKeMuCode())
                putExtra("typeListNum", ListNumAdapter.TYPE_SHOW_MY_MISTAKE)//错题
            }
            this@TabHomePageFragment.startActivity(intent)
        }
    }

    /**
     * 我的笔记
     */
    private fun skipToMyNotesPage() {
        context?.run {
            // Same as the collection page; only the title and the list type differ.
            val intent = Intent(this, ListNumActivity::class.java).apply {
                putExtra("pageTitle", "我的笔记")
                putExtra("chapterCode", PreferenceUtils.getInstance().getCacheKeMuCode())
                putExtra("typeListNum", ListNumAdapter.TYPE_SHOW_MY_NOTE)//笔记
            }
            this@TabHomePageFragment.startActivity(intent)
        }
    }

    private fun skipToPractiseHistoryPage() {
        context?.run {
            val intent = Intent(this, PractiseHistoryActivity::class.java)
            this@TabHomePageFragment.startActivity(intent)
        }
    }


    /**
     * 更新数据
     */
    @Synchronized
    private fun getHomePageListData(secondType: KeMuBean) {
        // The code and title are updated at once, before any query returns. @Synchronized locks on
        // the fragment only while the subscriptions are set up, not while they run.
        defaultSecondKeMuCode = secondType.typeCode
        binding.tvTabStudyTitle.text = secondType.typeDesc
        getHomePageBanner()
        // Specials are read on the IO scheduler and delivered on the main thread. The chapter
        // query is chained inside the same callback so it runs after buildSpecialData has saved
        // the default type id.
        SpecialDataBaseDao.getInstance().getHomPageSpecialList(
            database,
            secondType.typeCode
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe { list -> buildSpecialData(list); getHomePageChapterList(secondType) }
    }

    /**
     * 创建专项数据源
     */
    private fun buildSpecialData(list: java.util.ArrayList<Special>) {
        // Stores the first special's typeId as both the current and the default type id. With an
        // empty list both preferences keep whatever was stored before.
        if (list.size > 0) {//更新当前顶级二级大类
            PreferenceUtils.getInstance().setTypeId(list[0].typeId)//二级大类id
            PreferenceUtils.getInstance()
                .setDefaultTypeId(list[0].typeId)//当前顶级默认大类id(只有2层列表的情况)
        }
        //固定将练题历史 每日一练 填入
        list.add(Special(0, null, null, "练题历史", 0))
        list.add(Special(0, null, null, "每日一练", 0))
        list.add(Special(0, null, null, "我的错题", 0))
        list.add(Special(0, null, null, "我的收藏", 0))
        list.add(Special(0, null, null, "我的笔记", 0))
        list.add(Special(0, null, null, "会员中心", 0))

        //将专项数据加载进adapter
        val specialRows: ArrayList<ArrayList<Special>> = ArrayList()
        // The whole list goes in as a single row, so the adapter receives a list with exactly one
        // element.
        specialRows.add(list)
        specialAdapter.setList(specialRows)
    }

    /**
     * 获取章节题目数据
     */
    private fun getHomePageChapterList(secondType: KeMuBean) {
        // Filters by subject code and the default type id that buildSpecialData saved just before.
        ListBeanDatabaseDao.getInstance().getHomePageChapterList(
            database,
            secondType.typeCode,
            PreferenceUtils.getInstance().getDefaultTypeId()
        )
            .subscribeOn(Schedulers.io())//io计算线程执行
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list: List<ListBean> ->
                chapterListAdapter.setList(list)
            }
    }

    /**
     * Registered as a property initializer, which runs during fragment construction, as the
     * Activity Result API requires. notifyDataSetChanged rebinds the current rows and does not
     * query the database again.
     */
    private val startToAnswerQuestion = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            chapterListAdapter.notifyDataSetChanged()
        }
    }


    /**
     * 请求banner
     */
    private fun getHomePageBanner() {
        // Throws a ClassCastException if the host activity is not a BaseActivity. The banner
        // position key is fixed.
        CommonNetworkRequestUtils.getInstance().relationActivity(requireActivity() as BaseActivity<*>)
            .getService(APIService::class.java)
            .getBanner("wyjzcjzs_home_banner")
            .compose(
                CommonNetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<BaseBean<List<BannerBean>>>() {
                    override fun onSuccess(result: BaseBean<List<BannerBean>>?) {
                        // A null or unsuccessful response leaves the banners already shown.
                        if (result != null && result.success) {
                            bannerAdapter.setList(result.data)
                        }
                    }

                    override fun onFail(e: HandleHttpException.ResponseException) {
                        // On failure a toast shows the message and the banner list is left as it
                        // was.
                        toast(e.msg)
                    }
                })
            )
    }


    /**
     * super.onClick runs first, so BaseFragment's handling comes before the title-bar case.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        v.run {
            when (v.id) {
                R.id.rlTabHomeTitleBar -> {
                    (requireActivity() as MainActivity).showKeMuPopup(binding.rlTabHomeTitleBar)
                }
            }
        }
    }


    //接受科目点击数据回调
    override fun onSecondKeMuChanged(keMuBean: KeMuBean) {
        //数据库检索出首页所要的全部数据
        PreferenceUtils.getInstance().setCacheKeMuCode(keMuBean.typeCode) //标记当前缓存的二级科目
        // The subject code is cached before loading, so list pages opened later use the new
        // subject.
        getHomePageListData(keMuBean)
    }

    override fun onResume() {
        super.onResume()
        //当mainActivity恢复的时候，开始加载科目数据
        if (TextUtils.isEmpty(defaultSecondKeMuCode)) {
            // Runs only while no subject has loaded. If MainActivity returns null, nothing loads
            // and the next resume tries again.
            val secondKeMu = (requireActivity() as MainActivity).getCurrentSecondKeMu()
            secondKeMu?.let { getHomePageListData(it) }
        }

        // Runs on every resume, so a mode change made on another screen shows when this tab
        // returns.
        updateCurrentQuestionMode()
    }

    /**
     * 更新当前答题模式,刷新UI
     */
    private fun updateCurrentQuestionMode() {
        // Delegates to the header adapter, which refreshes its own mode label.
        vipChapterTitleAdapter.updateCurrentModeText()
    }


}
