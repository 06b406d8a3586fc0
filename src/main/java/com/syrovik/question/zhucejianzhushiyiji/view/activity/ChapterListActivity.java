/*
 * Lists the sub-chapters of one chapter, read from the question database by the chapter code in
 * the launching intent and the stored type id. Tapping a row with flag 1 checks the user's
 * uncompleted practice history, then either starts answering or offers to clear a finished
 * chapter's records. Tapping any other row opens another level of this same screen. Both launches
 * share one result launcher that redraws the list on RESULT_OK, and a chapter-time preference of
 * "0" or "1" keeps repeated taps from launching twice.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records;
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.ListBeanDatabaseDao;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListBean;
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityTopicListBinding;
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils;
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.ChapterListAdapter;
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity;
import com.syrovik.question.zhucejianzhushiyiji.widget.dialog.QuestionModeDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class ChapterListActivity extends BaseActivity<ActivityTopicListBinding> {

    private ChapterListAdapter adapter;

    /**
     * Code of the chapter whose children are listed. It comes from the intent and is null if that
     * extra is absent; it is also forwarded as the "parentChapterCode" extra.
     */
    private String parentChapterCode = "";

    private String typeId = "";

    /**
     * Intent extra keys, used both when this screen is opened and when it launches
     * AnswerQuestionActivity or another instance of itself.
     */
    public static final String KEY_CHAPTER_CODE = "topicCode";

    public static final String KEY_CHAPTER_TITLE = "topicTitle";

    public static final String KEY_CHAPTER_QUESTION_TOTAL_COUNT = "questionTotalCount";

    public static final String KEY_CHAPTER_QUESTION_USER_ANSWER = "userAnswer";

    @Override
    public ActivityTopicListBinding setLayoutViewBinding() {
        return ActivityTopicListBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initData() {
        parentChapterCode = getIntent().getStringExtra(KEY_CHAPTER_CODE);

        typeId = PreferenceUtils.getInstance().getTypeId();
        Log.d("", "initData: " + typeId);

        String title = getIntent().getStringExtra(KEY_CHAPTER_TITLE);

        // A missing title falls back to an empty string; the end title gets a settings icon on the
        // next line and opens the mode dialog when clicked.
        initTitleBar(title != null ? title : "", true, true, "自学模式");
        tvTitleBarEndTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.setting, 0, 0, 0);
        // The adapter must exist before getChapterList, because the query's callback calls
        // adapter.setList.
        initRecyclerView();

        getChapterList(parentChapterCode, typeId);
    }

    private void getChapterList(String parentChapterCode, String typeId) {

        // The query runs on the io scheduler and the result is delivered on the main thread, so
        // the adapter can update views directly.
        ListBeanDatabaseDao.getInstance().getChapterList(DatabaseUtils.getInstance().getDatabase(this), parentChapterCode, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBeans -> {
                    adapter.setList(listBeans);
                });
    }

    private void initRecyclerView() {
        // Maps the current answering mode to the adapter's count type: mode 1 gives 1, and any
        // other mode, for example 0 or 3, gives 2.
        int defQuestionCountType = 2;

        // 设置答题模式
        if (ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE != 1) {
            defQuestionCountType = 2;
        } else {
            defQuestionCountType = 1;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        binding.rvTopicList.setLayoutManager(layoutManager);

        adapter = new ChapterListAdapter(R.layout.item_chapter_list);
        adapter.setAnswerQuestionMode(defQuestionCountType);
        binding.rvTopicList.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {

            // The listener hands over the base adapter type, so it is cast to reach the ListBean
            // data at the tapped position.
            ListBean listBean = ( (ChapterListAdapter) adapter1).getData().get(position);

            String code = listBean.getCode();
            String title = listBean.getTitle();
            // Flag 1 marks a chapter whose questions can be answered directly; any other flag is
            // treated as a chapter with sub-chapters.
            boolean canAnswer = listBean.getFlag() == 1;
            int items = listBean.getSubjectNum();

            // Resets the double-tap guard before the asynchronous history check; the check's
            // callback only acts while this is still "0".
            PreferenceUtils.getInstance().setChapterTime("0");
            // 可直接答题的章节
            if (canAnswer) {
                // The completed count is taken from the row's text, so that text must be a plain
                // integer or parseInt below throws.
                TextView textView = view.findViewById(R.id.tvItemCategoryCompleteNum);
                String completeNum = textView.getText().toString();

                // 判断该章节是否已做完
                BusinessDatabase.getInstance(this).getMKQuestionDao().getUncompletedPractiseHistoryList(1, code, PreferenceUtils.getInstance().getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(it -> {
                            // 防止两次点击的问题
                            if (PreferenceUtils.getInstance().getChapterTime().equals("0")) {
                                // For example, text "20" with 20 questions and no uncompleted
                                // history shows the redo dialog. Text "15" with 20 questions, or
                                // any uncompleted history, starts answering instead.
                                if (Integer.parseInt(completeNum) >= items && it.size() == 0) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(ChapterListActivity.this);

                                    builder.setTitle("温馨提示").setMessage("您已做完本章节，是否需要重新答题？");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            LogUtils.logInfo("*********clear**************");
                                            // Only the positive button clears the records; cancel
                                            // leaves progress untouched.
                                            removeRecordByUserIdAndItemCode(code);
                                        }
                                    });
                                    builder.setNegativeButton("取消", null);
                                    builder.create();
                                    builder.show();

                                } else {
                                    // Set to "1" before launching, so a second callback from a
                                    // quick repeat tap fails the "0" check and launches nothing.
                                    PreferenceUtils.getInstance().setChapterTime("1");
                                    Intent intent = new Intent(ChapterListActivity.this, AnswerQuestionActivity.class);
                                    intent.putExtra(KEY_CHAPTER_CODE, code);
                                    intent.putExtra(KEY_CHAPTER_TITLE, title);
                                    intent.putExtra(KEY_CHAPTER_QUESTION_TOTAL_COUNT, items);
                                    intent.putExtra("questionRecordMode", 1);
                                    intent.putExtra("parentChapterCode", parentChapterCode);
                                    intent.putExtra("questionSingle", "all");
                                    startToAnswerQuestion.launch(intent);
                                }

                            }
                        });
            } else {
                // Opens a new instance of this activity with the tapped code as its parent
                // chapter, going one level deeper.
                Intent intent = new Intent(ChapterListActivity.this, ChapterListActivity.class);
                intent.putExtra(KEY_CHAPTER_CODE, code);
                intent.putExtra(KEY_CHAPTER_TITLE, title);
                intent.putExtra(KEY_CHAPTER_QUESTION_TOTAL_COUNT, items);
                intent.putExtra("questionRecordMode", 1);
                intent.putExtra("parentChapterCode", parentChapterCode);
                intent.putExtra("questionSingle", "all");
                // Uses the same launcher, so a child level that finishes through onBack with
                // RESULT_OK triggers a redraw here.
                startToAnswerQuestion.launch(intent);
            }
        });
    }

    private void removeRecordByUserIdAndItemCode(String code){
        // take(1) uses only the first emitted list, so a source that emits again after the
        // deletions does not start another round of removal.
        BusinessDatabase.getInstance(this).getRecordsDao().getQuestionListByItemCode(PreferenceUtils.getInstance().getUserId(), 1, code)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    removeRecord(list, code);
                });

    }

    private void removeRecord(List<Records> records, String code){
        // Each record is deleted in its own subscription, and the count update below does not wait
        // for these deletions to finish.
        for (Records record : records) {
            BusinessDatabase.getInstance(this).getRecordsDao().removeRecord(record)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }

        // Updates the chapter's ready count for record mode 1 and the current user; the list is
        // redrawn on completion, and errors are ignored.
        BusinessDatabase.getInstance(this).getListNumDao().updateReadyCountByDeleteQuestion(code, 1, PreferenceUtils.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // Redraws rows from the adapter's current data; the chapter list is not
                        // queried again here.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    @Override
    public void onBack() {
        super.onBack();
        // RESULT_OK tells the launching screen's result callback to redraw its list.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle();
        // The dialog opens preset with the current count-type and mode constants.
        QuestionModeDialog.create(ChapterListActivity.this).setDefaultCountType(ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)
                .setDefaultModeType(ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE).show();
    }

    /**
     * 使用注册好的ActivityResultLauncher进行启动，并在回调中处理答题后
     * 需要刷新的相关内容
     */
    private final ActivityResultLauncher<Intent> startToAnswerQuestion = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Only RESULT_OK redraws the list; any other result leaves the list as it was.
        if (result.getResultCode() == RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reruns initData. It reads the extras and preferences again, rebuilds the
        // title bar, creates a new adapter with the current mode and reloads the chapter list.
        initData();
    }
}
