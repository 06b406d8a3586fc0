/*
 * Binds chapter rows showing the title, the total question count and a count of questions already
 * done. The done count is loaded asynchronously from the business Room database for the current
 * user and for answerQuestionMode. Rows whose flag is 1 read their own ListNum record. Other rows
 * first load their child chapters from the question database, then add each child's ready count
 * into the row's text as the results arrive. A fresh tag object on the count view lets late
 * results see that the row has been rebound and drop themselves.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum;
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.ListBeanDatabaseDao;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListBean;
import com.syrovik.question.zhucejianzhushiyiji.utils.AndroidUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ChapterListAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    /**
     * Passed into every ListNum lookup and read only when a row is bound, so a change affects rows
     * only when they are bound again.
     */
    private int answerQuestionMode;

    public ChapterListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ListBean item) {
        String title = item.getTitle();
        TextView tvItemCategoryTitle = holder.getView(R.id.tvItemCategoryTitle);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvItemCategoryTitle.getLayoutParams();
        // Titles starting with 【 get a 5dp left margin and all other titles get 15dp; both
        // branches assign the margin because a recycled view keeps the previous row's value.
        if (title.startsWith("【")) {
            layoutParams.leftMargin = AndroidUtils.dp2px(5);
        } else {
            layoutParams.leftMargin = AndroidUtils.dp2px(15);
        }
        tvItemCategoryTitle.setLayoutParams(layoutParams);

        tvItemCategoryTitle.setText(title);
        holder.setText(R.id.tvItemCategoryTotalNum, "/" + item.getSubjectNum());

        String chapterCode = item.getCode();
        String typeId = item.getTypeId();
        // A flag of 1 selects a direct lookup by this row's code; any other value sums the counts
        // of the child chapters.
        boolean noChapterList = item.getFlag() == 1;

        setAlreadyQuestionCount(noChapterList, holder, chapterCode, answerQuestionMode, typeId);
    }

    private void setAlreadyQuestionCount(boolean noChapterList, BaseViewHolder holder, String chapterCode, int answerQuestionMode, String typeId) {
        // 行被复用或重新绑定后，之前绑定的查询结果不再写入该行
        Object binding = new Object();
        holder.getView(R.id.tvItemCategoryCompleteNum).setTag(binding);
        if (noChapterList) {
            // Resetting the text to 0 before querying keeps a recycled view from showing the
            // previous row's count while the lookup runs.
            holder.setText(R.id.tvItemCategoryCompleteNum, "0");
            BusinessDatabase.getInstance(getContext())
                    .getListNumDao()
                    .getListNumByChapterCode(chapterCode, answerQuestionMode, PreferenceUtils.getInstance().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ListNum>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(ListNum listNum) {
                            if (holder.getView(R.id.tvItemCategoryCompleteNum).getTag() != binding) return;
                            int readyNum = listNum.getReadyNum();
                            holder.setText(R.id.tvItemCategoryCompleteNum, String.valueOf(readyNum));
                        }

                        // A failed lookup leaves the shown count as it was, which is the 0 set
                        // above.
                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        } else {//有下一层列表
            TextView tvAlreadyCount = holder.getView(R.id.tvItemCategoryCompleteNum);
            tvAlreadyCount.setText("0");

            // Child chapters are selected by chapterCode and typeId, and each child's ListNum is
            // fetched separately. For example, three children with ready counts 2, 0 and 4 move
            // the text from 0 to 2 to 2 to 6; the total is the same in any arrival order.
            ListBeanDatabaseDao.getInstance().getChapterList(DatabaseUtils.getInstance().getDatabase(getContext()), chapterCode, typeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listBeans -> {
                        for (ListBean listBean : listBeans) {
                            BusinessDatabase.getInstance(getContext())
                                    .getListNumDao()
                                    .getListNumByChapterCode(listBean.getCode(), answerQuestionMode, PreferenceUtils.getInstance().getUserId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SingleObserver<ListNum>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onSuccess(ListNum listNum) {
                                            // The tag check stops a result from a previous binding
                                            // from adding into the count of the row now shown in
                                            // this view.
                                            if (tvAlreadyCount.getTag() == binding) setAlreadyCount(tvAlreadyCount, listNum);
                                        }

                                        // A failed child lookup adds nothing, so the total shown
                                        // is the sum of the lookups that succeeded.
                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Uses the current text as the running total, so the text must stay a plain integer; the reset
     * to "0" lets the first result start from zero. Callers run on the main thread because of
     * observeOn.
     */
    private synchronized void setAlreadyCount(TextView tvAlreadyCount, ListNum listNum) {
        String curCount = tvAlreadyCount.getText().toString();
        int count = Integer.parseInt(curCount);
        tvAlreadyCount.setText(String.valueOf(listNum.getReadyNum() + count));
    }

    /**
     * Rows that are already bound keep the counts for the old mode until they are bound again.
     */
    public void setAnswerQuestionMode(int answerQuestionMode) {
        this.answerQuestionMode = answerQuestionMode;
    }

    public int getAnswerQuestionMode() {
        return answerQuestionMode;
    }
}
