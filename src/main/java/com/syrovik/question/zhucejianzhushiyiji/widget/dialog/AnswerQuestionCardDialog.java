/*
 * Builds a full-width, bottom-anchored answer-card dialog with one numbered cell per question in a
 * five-column grid, each cell coloured by whether the question was answered and whether the answer
 * was right. Callers configure it through the chained setters after create, then call show. show
 * builds the CustomDialog and fills the grid from the JSON history given to setData, or from one
 * blank record for questionId when there is no history. Tapping a cell reports its position to the
 * ISwitchQuestionListener, and submit fires the confirm hook and then closes the dialog.
 */
package com.syrovik.question.zhucejianzhushiyiji.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.common.widgets.dialog.CustomDialog;
import com.syrovik.question.zhucejianzhushiyiji.entity.AnswerQuestionRecordBean;
import com.syrovik.question.zhucejianzhushiyiji.utils.ResourceUtils;
import com.syrovik.question.zhucejianzhushiyiji.view.helper.ACommonConfirmCancel;

import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionCardDialog implements View.OnClickListener {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final CustomDialog.Builder dialogBuilder;
    private AnswerQuestionCardAdapter adapter;
    private CustomDialog dialog;
    private TextView tvSubmit;

    /**
     * When true, show hides the submit button.
     */
    private boolean isAnswerResolve = false;

    //question id
    private Long questionId = 0L;

    private ISwitchQuestionListener listener;

    private ACommonConfirmCancel confirmListener;

    /**
     * JSON array of AnswerQuestionRecordBean; it stays null until setData receives a non-null
     * string.
     */
    private String currentPractiseHistory;



    public static AnswerQuestionCardDialog create(Context c) {
        return new AnswerQuestionCardDialog(c);
    }

    private AnswerQuestionCardDialog(Context c) {
        this.context = c;
        // The builder is made once and holds the content view that initView attaches; show creates
        // the actual dialog from it.
        dialogBuilder = new CustomDialog.Builder(context).setFullWidth().setShowFromBottom(true);
        layoutInflater = LayoutInflater.from(context);
        initView();
    }


    private void initView() {
        View rootView = layoutInflater.inflate(R.layout.dialog_answer_question_card, null);
        RecyclerView rvCouseNameList = rootView.findViewById(R.id.rvCouseNameList);
        tvSubmit = rootView.findViewById(R.id.tvDialogAnswerQuestionSubmit);

        ImageView ivTitleBarBack = rootView.findViewById(R.id.ivTitleBarBack);
        TextView tvTitleBarTitle = rootView.findViewById(R.id.tvTitleBarTitle);

        View viewTitleBarBottomLine = rootView.findViewById(R.id.viewTitleBarBottomLine);

        tvTitleBarTitle.setText("刷题");
        viewTitleBarBottomLine.setVisibility(View.VISIBLE);

        tvSubmit.setOnClickListener(this);
        ivTitleBarBack.setOnClickListener(this);

        // Five cells per row, so 12 questions give rows of 5, 5 and 2.
        rvCouseNameList.setLayoutManager(new GridLayoutManager(context, 5));

        adapter = new AnswerQuestionCardAdapter(R.layout.item_answer_question_card_dialog);
        rvCouseNameList.setAdapter(adapter);

        dialogBuilder.setContentView(rootView);
    }


    public AnswerQuestionCardDialog setQuestionId(Long questionId){
        this.questionId = questionId;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Back and submit both close the dialog; submit calls onConfirm first so the listener runs
        // while the dialog is still open.
        int viewId = view.getId();
        if (viewId == R.id.ivTitleBarBack) {
            dismiss();
        } else if (viewId == R.id.tvDialogAnswerQuestionSubmit) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        }
    }

    public AnswerQuestionCardDialog setData(String practiseHistory){
        // A null argument keeps any history set earlier instead of clearing it.
        if(practiseHistory != null){
            currentPractiseHistory = practiseHistory;
        }
        return this;
    }

    /**
     * 切换题目的回调
     */
    public interface ISwitchQuestionListener {
        void onSwitchQuestion(int currentQuestionIndex);
    }



    private class AnswerQuestionCardAdapter extends BaseQuickAdapter<AnswerQuestionRecordBean, BaseViewHolder> {
        public AnswerQuestionCardAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnswerQuestionRecordBean item) {

            // The position is captured at bind time; the label is position plus one, so position 0
            // shows "1".
            int clickPosition = helper.getAbsoluteAdapterPosition();

            TextView tvItemAnswerQuestionCard = helper.getView(R.id.tvItemAnswerQuestionCard);

            //设置题目的序号
            tvItemAnswerQuestionCard.setText((clickPosition + 1) + "");

            //当前问题的答案
            String userAnswer = item.getUserAnswer();

            //当前问题是不是正确
            boolean isRight = item.isRight();

            //有答案
            if (!TextUtils.isEmpty(userAnswer)) {
                // isRight only matters when an answer exists; an empty answer always gets the
                // normal background.
                if (isRight) {
                    //回答正确
                    tvItemAnswerQuestionCard.setBackground(ResourceUtils.getDrawable(R.mipmap.question_options_right));
                } else {
                    //回答错误
                    tvItemAnswerQuestionCard.setBackground(ResourceUtils.getDrawable(R.mipmap.question_options_error));
                }
            } else {
                //初始化的状态
                tvItemAnswerQuestionCard.setBackground(ResourceUtils.getDrawable(R.mipmap.question_options_normal));
            }

            // The listener field is read at click time, so a listener set after show still
            // receives taps.
            helper.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSwitchQuestion(clickPosition);
                }
            });
        }

    }


    public AnswerQuestionCardDialog setSwitchQuestionListener(ISwitchQuestionListener listener) {
        this.listener = listener;
        return this;
    }

    public AnswerQuestionCardDialog setListener(ACommonConfirmCancel listener){
        this.confirmListener = listener;
        return this;
    }

    public AnswerQuestionCardDialog setAnswerResolveFlag(boolean isAnswerResolve){
        this.isAnswerResolve = isAnswerResolve;
        return this;
    }

    public void show() {
        // Each call creates a new dialog from the builder, and dismiss closes only the most recent
        // one.
        dialog = dialogBuilder.create();
        if(currentPractiseHistory != null){

            List<AnswerQuestionRecordBean> list = new Gson().fromJson(currentPractiseHistory,new TypeToken<List<AnswerQuestionRecordBean>>(){}.getType());
            adapter.setList(list);
        }else{
            List<AnswerQuestionRecordBean> list = new ArrayList<>();
            // Without history the grid shows a single cell, labelled 1, with an empty answer, so
            // it is drawn with the normal background.
            list.add(new AnswerQuestionRecordBean(false,false,"",questionId.intValue()));
            adapter.setList(list);
        }
        //判断顶部是否应该显示提交的按钮
        tvSubmit.setVisibility(isAnswerResolve ? View.GONE : View.VISIBLE);

        //如果历史没有缓存的答题历史数据就隐藏顶部的提交按钮
        if(currentPractiseHistory == null){
            // This overrides the line above: with no history the button is hidden even when
            // isAnswerResolve is false.
            tvSubmit.setVisibility(View.GONE);
        }

        dialog.show();
    }

    public void dismiss() {
        // Requires show to have run first, since dialog is only assigned there.
        dialog.dismiss();
    }
}
