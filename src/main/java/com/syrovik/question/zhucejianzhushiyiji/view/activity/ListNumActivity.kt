/*
 * Shows, for one chapter, a list of its child chapters with their collection, note or mistake
 * counts. `typeListNum` picks which count is used. Tapping a row opens a deeper copy of this
 * screen or a detail screen. Startup reads the intent, builds the recycler, then loads tabs;
 * `setTabLayout` starts the count query and the chapter query, whose results arrive separately and
 * each call `generateListData`. Counts stored under deeper descendants are credited to their
 * direct-child ancestor by the async `getParentCode` walk, which `listGeneration` stops from
 * touching a rebuilt list.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.ListBeanDatabaseDao
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.SpecialDataBaseDao
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListBean
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Special
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityListNumRecordBinding
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.generateStudyMode
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.ListNumAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ListNumActivity : BaseActivity<ActivityListNumRecordBinding>() {

    /**
     * Kept parallel with `listNumChapterNames`: index i of both describes row i, and the click
     * handler reads both by adapter position, so every new row must be added to both.
     */
    private val listFinallyData = arrayListOf<ListNum>()
    private val listNumChapterNames = arrayListOf<ListBean>()
    private lateinit var adapter: ListNumAdapter
    /**
     * Latest result of the count query; null until it first arrives.
     */
    private var listNumData: List<ListNum>? = null
    /**
     * Latest result of the chapter query; null until it arrives, and it stays null when no chapter
     * code was passed.
     */
    private var listChapterData: List<ListBean>? = null
    /**
     * 1 selects collections, 2 notes and 3 mistakes; any other value, including the default 0,
     * adds no rows in `generateListData`.
     */
    private var typeListNum = 0
    private var parentChapterCode: String? = null
    /**
     * Only the value "special" enables the upward walk for counts whose chapter is not a direct
     * child.
     */
    private var typeId: String? = null
    private lateinit var database: SQLiteDatabase
    private var listNumParentId: Long = 0
    private var isNoChildChapter = false
    private var listGeneration = 0 // 列表每重建一次加一，之前未完成的上溯结果不再写入

    override fun setLayoutViewBinding(): ActivityListNumRecordBinding {
        return ActivityListNumRecordBinding.inflate(layoutInflater);
    }

    override fun initData() {
        database = DatabaseUtils.getInstance().getDatabase(this@ListNumActivity)
        val pageTitle = intent.getStringExtra(KEY_PAGE_TITLE)
        typeListNum =
            intent.getIntExtra(KEY_TYPE_LIST_NUM, 0)
        parentChapterCode = intent.getStringExtra(KEY_CHAPTER_CODE)
        listNumParentId = intent.getLongExtra(KEY_LIST_NUM_PARENT_ID, 0)
        // Falls back to "special" when no type is stored; the first tab's `typeId` later replaces
        // it.
        typeId = PreferenceUtils.getInstance().typeId ?: "special"
        initTitleBar(pageTitle ?: "", isShowBack = true, isShowBottomLine = false)

        // The adapter must exist before any query result reaches `generateListData`, which uses
        // the lateinit adapter even when the data is empty.
        initRecyclerView()
        initTabData()
    }

    private fun initRecyclerView() {
        binding.rvListNumRecord.layoutManager = LinearLayoutManager(this@ListNumActivity)
        adapter = ListNumAdapter(R.layout.item_list_num_first_level, typeListNum)
        binding.rvListNumRecord.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val clazz: Class<*>
            // Rows whose chapter has flag 1 open the detail screen for the current count type;
            // other rows open this activity one level deeper. For a `typeListNum` outside 1..3,
            // even flag-1 rows reopen this activity.
            if (listNumChapterNames[position].flag == 1) {
                clazz = when (typeListNum) {
                    1 -> MyCollectionActivity::class.java
                    2 -> MyNotesActivity::class.java
                    3 -> MyMistakesActivity::class.java
                    else -> ListNumActivity::class.java
                }
            } else {
                clazz = ListNumActivity::class.java
            }
            val intent = Intent(this@ListNumActivity, clazz)
            intent.putExtra(
                KEY_PAGE_TITLE,
                listNumChapterNames[position].title
            )
            // The row's `typeCode` becomes the next screen's chapter code, so that screen lists
            // this row's children.
            intent.putExtra(KEY_CHAPTER_CODE, listFinallyData[position].typeCode)
            intent.putExtra("parentChapterCode", parentChapterCode)
            intent.putExtra(
                KEY_TYPE_LIST_NUM, typeListNum
            )
            intent.putExtra(
                KEY_LIST_NUM_ID, listFinallyData[position].id
            )
            intent.putExtra(KEY_LIST_NUM_PARENT_ID, listNumParentId)
            startActivity(intent)
        }
    }

    private fun initListData() {
        getChapterList()
        getListNum()

    }

    /**
     * Errors are dropped by the empty error handler, which leaves `listNumData` unchanged.
     */
    @SuppressLint("CheckResult")
    private fun getListNum() {
        BusinessDatabase.getInstance(this@ListNumActivity).listNumDao.getListNum(
            generateStudyMode(), PreferenceUtils.getInstance().userId
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            listNumData = it
            generateListData(listNumData, listChapterData)
        }, {})
    }

    @SuppressLint("CheckResult")
    private fun getChapterList() {
        // Without a chapter code no query runs, so `generateListData` never gets chapter data and
        // the list stays empty.
        if (null != parentChapterCode) {
            ListBeanDatabaseDao.getInstance()
                .getChapterList(database, parentChapterCode, typeId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    listChapterData = it
                    generateListData(listNumData, listChapterData)
                }
        }
    }

    /**
     * Builds rows only once both inputs are non-empty; otherwise it just pushes the current lists
     * to the adapter again. Example: with `typeListNum` 1, a count entry with `typeCode` "A" and
     * `collectNum` 2 that matches chapter "A" adds one row; with `collectNum` 0 it adds none.
     */
    private fun generateListData(listData: List<ListNum>?, chapterData: List<ListBean>?) {
        if (listData.isNullOrEmpty() || chapterData.isNullOrEmpty()) {

        } else {
            listFinallyData.clear()
            listNumChapterNames.clear()
            // Bumping the generation makes walks still pending from the previous build discard
            // their results.
            listGeneration++

            for (listNum in listData) {
                for (chapterBean in chapterData) {
                    if (TextUtils.equals(listNum.typeCode, chapterBean.code)) {
                        when (typeListNum) {
                            1 -> {
                                if (listNum.collectNum > 0) {
                                    listFinallyData.add(listNum)
                                    listNumChapterNames.add(chapterBean)
                                }
                            }

                            3 -> {
                                if (listNum.errorNum > 0) {
                                    listFinallyData.add(listNum)
                                    listNumChapterNames.add(chapterBean)
                                }
                            }

                            2 -> {
                                if (listNum.noteNum > 0) {
                                    listFinallyData.add(listNum)
                                    listNumChapterNames.add(chapterBean)
                                }
                            }
                        }
                    }
                }

                // An entry whose code matches no direct child starts an upward walk. The walk is
                // started whatever the entry's counts are.
                if (typeId.equals("special") && chapterData.none { TextUtils.equals(listNum.typeCode, it.code) }) {
                    val itemCode = listNum.typeCode
                    if (itemCode != null) {
                        getParentCode(itemCode, listNum, listGeneration)
                    }
                }

            }
        }
        adapter.setListNumTitle(listNumChapterNames)

        adapter.setList(listFinallyData)
    }

    // Walks up the chapter tree until reaching a direct child of the current chapter
    @SuppressLint("CheckResult")
    private fun getParentCode(itemCode: String, listNum: ListNum, generation: Int) {
        // Looks up the chapter whose code is `itemCode`. If that chapter's parent is not the
        // current chapter, it repeats the lookup on the parent. Example: entry C has parent B, and
        // B's parent is the current chapter P. The first lookup finds C's parent is B, not P. The
        // second lookup finds B's parent is P, so B's row receives C's counts.
        ListBeanDatabaseDao.getInstance().getChapterListByCode(database, itemCode)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                if (generation != listGeneration) return@subscribe
                if (list.size > 0) {
                    // The walk stops silently when no record is found or the record's flag is not
                    // 0.
                    if (list[0].flag == 0) {
                        if (list[0].parentId != parentChapterCode) {
                            getParentCode(list[0].parentId, listNum, generation)
                        } else {
                            // Several deep entries can share one ancestor. The first creates the
                            // row and later ones add into it, so each direct child appears only
                            // once.
                            val index = listFinallyData.indexOfFirst { it.typeCode == list[0].code }
                            if (index >= 0) { // 该章节已在列表中：合为一行，数目相加
                                val listed = listFinallyData[index]
                                // All five counters are summed; `userId`, `studyType` and `id`
                                // keep the values of the row already listed.
                                listFinallyData[index] = listed.copy(collectNum = listed.collectNum + listNum.collectNum,
                                    errorNum = listed.errorNum + listNum.errorNum, readyNum = listed.readyNum + listNum.readyNum,
                                    noteNum = listed.noteNum + listNum.noteNum, pbErrorNum = listed.pbErrorNum + listNum.pbErrorNum)
                                // Only counts changed, so the title list needs no refresh here.
                                adapter.setList(listFinallyData)
                                return@subscribe
                            }
                            // The new row copies the counts, `userId` and `studyType` of the deep
                            // entry. Its code is the direct child's, so tapping it navigates into
                            // that child.
                            val parentListNum = ListNum()
                            parentListNum.typeCode = list[0].code
                            parentListNum.collectNum = listNum.collectNum
                            parentListNum.errorNum = listNum.errorNum
                            parentListNum.readyNum = listNum.readyNum
                            parentListNum.noteNum = listNum.noteNum
                            parentListNum.userId = listNum.userId
                            parentListNum.studyType = listNum.studyType
                            parentListNum.pbErrorNum = listNum.pbErrorNum
                            listFinallyData.add(parentListNum)
                            listNumChapterNames.add(list[0])
                            adapter.setListNumTitle(listNumChapterNames)
                            adapter.setList(listFinallyData)
                        }
                    }
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun initTabData() {
        // The tabs come from the special types under the current chapter; the list itself is not
        // loaded until they arrive.
        SpecialDataBaseDao.getInstance().getHomPageSpecialList(database, parentChapterCode)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                setTabLayout(list)
            }


    }

    /**
     * With no tabs the bar is hidden, but `initListData` still runs, so the list loads in either
     * case. When tabs exist, the first tab's `typeId` becomes active before the chapter query
     * starts.
     */
    private fun setTabLayout(list: ArrayList<Special>?) {
        if (list.isNullOrEmpty()) {
            binding.tlListNumRecord.visibility = View.GONE
        } else {
            binding.tlListNumRecord.visibility = View.VISIBLE
            for (i in 0 until list.size) {
                if (i == 0) {
                    typeId = list[i].typeId
                }
                val tab = binding.tlListNumRecord.newTab()
                tab.text = list[i].typeName
                tab.tag = list[i].typeId
                binding.tlListNumRecord.addTab(tab)
            }
        }
        // The listener is registered after the tabs are added, so only later selections run it.
        binding.tlListNumRecord.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                LogUtils.logInfo("==================" + tab?.tag)
                // A selection saves the type for later screens and reloads only the chapters; the
                // existing `listNumData` is reused when rows are rebuilt.
                typeId = tab?.tag as String?
                PreferenceUtils.getInstance().typeId = typeId

                getChapterList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }


        })
        initListData()
    }

    override fun onBack() {
        super.onBack()
        // Closes this level only, returning to the parent chapter's list if one opened it.
        finish()
    }

    /**
     * Keys shared by the screens that open this one and the levels it opens itself.
     */
    companion object {
        const val KEY_PAGE_TITLE = "pageTitle"
        const val KEY_CHAPTER_CODE = "chapterCode"
        const val KEY_TYPE_LIST_NUM = "typeListNum"
        const val KEY_LIST_NUM_PARENT_ID = "listNumParentId"
        const val KEY_LIST_NUM_ID = "listNumId"
    }

}
