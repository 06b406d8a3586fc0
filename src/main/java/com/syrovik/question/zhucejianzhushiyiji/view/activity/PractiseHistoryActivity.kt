/*
 * Shows the current user's practice history for the cached subject as a list split into completed
 * and uncompleted tabs. initData opens the question database, builds the tabs and the list, then
 * loads the first tab; picking a tab stores its position in defaultType and reloads the list.
 * Tapping a row looks up chapters under the row's item code to set parentCode, then opens either
 * the result page or the answering page, depending on the current tab. Queries run on the IO
 * scheduler, and their results are applied on the main thread.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.MKQuestion
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.ListBeanDatabaseDao
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityPractiseHistoryBinding
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.PractiseHistoryAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 练题记录页面
 * 历史答题的记录，列表
 * */
class PractiseHistoryActivity : BaseActivity<ActivityPractiseHistoryBinding>() {

    companion object {
        private const val TYPE_PRACTISE_HISTORY_COMPLETED = 0 //已完成
        private const val TYPE_PRACTISE_HISTORY_UNCOMPLETED = 1 //未完成
    }

    /**
     * Holds the selected tab position, which matches these constants because the tabs are added in
     * tabTitles order: 0 is completed and 1 is uncompleted.
     */
    private var defaultType = TYPE_PRACTISE_HISTORY_COMPLETED //默认已完成

    private lateinit var adapter: PractiseHistoryAdapter
    private val tabTitles = listOf("已完成", "未完成")

    private lateinit var database: SQLiteDatabase

    /**
     * Reset on every row tap before it is passed to the answering page, and empty until the first
     * tap.
     */
    private var parentCode = ""

    override fun setLayoutViewBinding(): ActivityPractiseHistoryBinding {
        return ActivityPractiseHistoryBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Assigned first, because getChapterList reads this database on every row tap.
        database = DatabaseUtils.getInstance().getDatabase(this)

        initTitleBar("练题历史", true, false)

        initTab()

        initRecyclerView()

        getPractiseHistoryList()
    }

    private fun initRecyclerView() {
        binding.rvPractiseHistory.layoutManager = LinearLayoutManager(this)
        adapter = PractiseHistoryAdapter(R.layout.item_practise_history_list)
        binding.rvPractiseHistory.adapter = adapter

        // Reads the adapter's current data, so the row belongs to whichever tab's list was loaded
        // last.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val item = adapter.data[position]
            getChapterList(item.itemCode, item)
        }
    }

    private fun initTab() {
        // Clearing first stops the two tabs from being added twice if initTab runs again.
        binding.tlPractiseHistory.removeAllTabs()
        for (tabTitle in tabTitles) {
            val newTab = binding.tlPractiseHistory.newTab()
            newTab.text = tabTitle
            binding.tlPractiseHistory.addTab(newTab)
        }
        // The listener is added after the tabs, so adding them does not fire it; that is why
        // initData loads the first list itself. Reselecting a tab does nothing, so it does not
        // reload the list.
        binding.tlPractiseHistory.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    defaultType = tab.position
                }
                getPractiseHistoryList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun getPractiseHistoryList() {
        // The tab position is inverted into the DAO flag: the completed tab (0) queries 1 and the
        // uncompleted tab (1) queries 0. Any other position keeps 1.
        var type = 1
        if (defaultType == TYPE_PRACTISE_HISTORY_COMPLETED) {//已完成
            type = 1
        } else if (defaultType == TYPE_PRACTISE_HISTORY_UNCOMPLETED) {//未完成
            type = 0
        }
        BusinessDatabase.getInstance(this).mkQuestionDao.getPractiseHistoryList(
            PreferenceUtils.getInstance().userId,
            PreferenceUtils.getInstance().getCacheKeMuCode(),
            type
        )
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe({
                // setList replaces the whole list, so rows from the previous tab are cleared.
                adapter.setList(it)
            }, {})
    }

    /**
     * 父节点，如果能查到代表当前科目有子目录
     * */
    private fun getChapterList(parentId: String?, practiseHistoryBean: MKQuestion) {
        ListBeanDatabaseDao.getInstance().getChapterListByCode(
            database, parentId,
        ).subscribeOn(
            Schedulers.io()
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe {
                // When the item code has child chapters, the first one's parentId is used;
                // otherwise the row's own typeCode is used.
                if (it.size > 0) {
                    parentCode = it[0].parentId
                } else {
                    parentCode = practiseHistoryBean.typeCode
                }

                // defaultType is read when the query returns, not when the row was tapped.
                if (defaultType == TYPE_PRACTISE_HISTORY_COMPLETED) {//已完成
                    val intent = Intent(this, ExamResultActivity::class.java)
                    intent.putExtra("mkQuestionId", practiseHistoryBean.id!!)
                    startActivity(intent)
                } else {//未完成
                    // Uncompleted rows resume answering with the row's code, count, type, name and
                    // history id, plus the parentCode just chosen.
                    AnswerQuestionActivity.skipToAnswerQuestionPage(
                        this,
                        practiseHistoryBean.itemCode,
                        practiseHistoryBean.totalNum,
                        practiseHistoryBean.mkType,
                        practiseHistoryBean.itemName,
                        3, parentCode,
                        practiseHistoryBean.id!!,
                        "all",
                        ""
                    )//刷题
                }
            }
    }

    override fun onBack() {
        super.onBack()
        // The page is closed after the base class handles the back action.
        finish()
    }
}
