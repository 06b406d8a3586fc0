/*
 * Runs a two-level subject picker in one activity class. Started without a type code, it lists
 * first-level categories read from the local SQLite database, and tapping one starts a second
 * instance with that category's typeCode. The second instance lists that category's subjects and
 * lets the user select some. On the title-bar confirm it stores the first selected subject in
 * preferences and returns the list. The first instance passes that RESULT_OK data on to its own
 * caller and finishes. isFirstCategoryFlag is set in initData before anything else, and it decides
 * which adapter is built and which query runs.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.KeMuDataBaseDao
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityChooseKeMuBinding
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.KeMuFirstCategoryAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.KeMuSecondCategoryAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import io.reactivex.rxjava3.core.Observable

/**
 * 描述：选择科目页面
 */
class ChooseKeMuActivity : BaseActivity<ActivityChooseKeMuBinding>() {
    /**
     * Intent extra keys shared by both levels: the typeCode goes in, and the selected list comes
     * back together with the same typeCode.
     */
    companion object {
        const val KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE = "firstTypeCode"
        const val KEY_SELECTED_KE_MU_LIST = "selectedKeMuList"
    }

    /**
     * Only one of these two adapters is initialized per instance, chosen by isFirstCategoryFlag;
     * reading the other throws UninitializedPropertyAccessException.
     */
    private lateinit var firstCategoryAdapter: KeMuFirstCategoryAdapter
    private lateinit var secondCategoryAdapter: KeMuSecondCategoryAdapter

    //是否是第一级目录标识
    private var isFirstCategoryFlag = false

    //对应一级分类typeCode
    private var firstCategoryTypeCode: String? = null

    override fun setLayoutViewBinding(): ActivityChooseKeMuBinding {
        return ActivityChooseKeMuBinding.inflate(layoutInflater)
    }

    //选择二级科目跳转页的返回结果
    private val startChooseSecondKeMu =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            //二级科目选择成功时，将结果回传并关闭当前页
            if (it.resultCode == RESULT_OK) {
                // Forwarding it.data unchanged hands the second level's selection straight to
                // whoever opened the first level; any other result code keeps this page open.
                setResult(RESULT_OK, it.data)
                finish()
            }
        }

    override fun initData() {
        firstCategoryTypeCode = intent.getStringExtra(KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE)
        // Both a missing extra and an empty string count as first level.
        isFirstCategoryFlag = TextUtils.isEmpty(firstCategoryTypeCode)
        // The end title is blank at the first level, so the confirm text only appears where
        // secondCategoryAdapter exists.
        initTitleBar(
            "选择考试",
            true,
            false,
            if (isFirstCategoryFlag) "" else "确定"
        )
        //列表
        binding.rvChooseKeMu.layoutManager = LinearLayoutManager(this@ChooseKeMuActivity)
        if (isFirstCategoryFlag) {
            firstCategoryAdapter = KeMuFirstCategoryAdapter(R.layout.item_ke_mu_first_category)
            binding.rvChooseKeMu.adapter = firstCategoryAdapter
            firstCategoryAdapter.setOnItemClickListener { adapter, _, position ->
                val intent = Intent(this@ChooseKeMuActivity, ChooseKeMuActivity::class.java)
                intent.putExtra(
                    KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE,
                    (adapter.data[position] as KeMuBean).typeCode
                )
                startChooseSecondKeMu.launch(intent)
            }
        } else {
            secondCategoryAdapter = KeMuSecondCategoryAdapter(R.layout.item_ke_mu_second_category)
            binding.rvChooseKeMu.adapter = secondCategoryAdapter
            val selectedKeMuList =
                intent.getSerializableExtra(KEY_SELECTED_KE_MU_LIST)
            // A list passed in by the caller is handed to the adapter so those subjects show as
            // already selected.
            if (selectedKeMuList != null) {
                secondCategoryAdapter.setSelectedKeMuList(selectedKeMuList as ArrayList<KeMuBean>)
            }
        }
        // Must come after the branch above, because the query result is written into the adapter
        // created there.
        initKeMuListData()
    }

    private fun initKeMuListData() {
        val db: SQLiteDatabase = DatabaseUtils.getInstance().getDatabase(this@ChooseKeMuActivity)
        if (isFirstCategoryFlag) {
            // The database query is deferred into fromCallable, and its result reaches the adapter
            // through BaseObserver.onSuccess.
            Observable.fromCallable { KeMuDataBaseDao.getInstance().queryKeMuFirstCategory(db) }.compose(
                CommonNetworkRequestUtils.getInstance()
                    .schedulersTransform(object : BaseObserver<List<KeMuBean>>() {
                        override fun onSuccess(data: List<KeMuBean>?) {
                            // A null result leaves the list as it was.
                            if (null != data) {
                                firstCategoryAdapter.setList(data)
                                firstCategoryAdapter.notifyDataSetChanged()
                            }
                        }

                        // Failures are ignored here, so the list stays empty.
                        override fun onFail(e: HandleHttpException.ResponseException) {

                        }
                    })
            )
        } else {
            Observable.fromCallable {
                // firstCategoryTypeCode is non-empty here, since this branch runs only when
                // isFirstCategoryFlag is false.
                KeMuDataBaseDao.getInstance().queryKeMuSecondCategory(
                    db,
                    firstCategoryTypeCode
                )
            }.compose(
                CommonNetworkRequestUtils.getInstance()
                    .schedulersTransform(object : BaseObserver<List<KeMuBean>>() {
                        override fun onSuccess(data: List<KeMuBean>?) {
                            if (null != data) {
                                secondCategoryAdapter.setList(data)
                            }
                        }

                        override fun onFail(e: HandleHttpException.ResponseException) {

                        }
                    })
            )
        }
    }

    override fun onBack() {
        super.onBack()
        finish()
    }

    /**
     * 点击标题栏右侧文字
     */
    override fun doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle()
        // This relies on secondCategoryAdapter being initialized, which holds only on a
        // second-level instance.
        val selectedKeMuList = secondCategoryAdapter.getSelectedKeMuList()
        if (selectedKeMuList.isEmpty()) {
            toast("请至少选择一个")
            return
        }
        // Only the first entry becomes the default; if three subjects are selected, just the first
        // one's typeCode and typeDesc are saved.
        PreferenceUtils.getInstance().defaultTypeCode = selectedKeMuList[0].typeCode
        PreferenceUtils.getInstance().defaultTypeName = selectedKeMuList[0].typeDesc
        //返回
        val intent = Intent()
        intent.putExtra(KEY_SELECTED_KE_MU_LIST, selectedKeMuList)
        // The typeCode is returned along with the list, so the receiver can tell which first-level
        // category the selection belongs to.
        intent.putExtra(KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE, firstCategoryTypeCode)
        setResult(RESULT_OK, intent)
        finish()
    }
}
