/*
 * Wraps a full-width CustomDialog shown from the bottom, holding two radio groups: one for answer
 * mode and one for questions per round. The view is inflated in the constructor, so the setDefault
 * calls can preselect buttons at any time before show. Confirming maps the checked buttons back to
 * values through index-matched arrays, writes them into static fields of ConstantUtils and then
 * calls the listener. Either button closes the dialog.
 */
package com.syrovik.question.zhucejianzhushiyiji.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.common.widgets.dialog.CustomDialog;
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils;

/**
 * 答题设置弹窗：选择答题模式（1 自学模式，2 刷题模式，3 背题模式）和每次答题数量，
 * 确定后写入 ConstantUtils 的当前答题模式 / 当前答题数量
 */
public class QuestionModeDialog implements View.OnClickListener {
    /**
     * Index i stands for mode i + 1, so the array order must match the mode numbers.
     */
    private static final int[] MODE_IDS = new int[]{R.id.rbQuestionModeSelfStudy, R.id.rbQuestionModePractise, R.id.rbQuestionModeRecite};
    /**
     * COUNT_IDS and COUNTS are parallel: the button at index i means the count text at the same
     * index.
     */
    private static final int[] COUNT_IDS = new int[]{R.id.rbQuestionCount10, R.id.rbQuestionCount20, R.id.rbQuestionCount30, R.id.rbQuestionCount50};
    private static final String[] COUNTS = new String[]{"10", "20", "30", "50"};

    private final CustomDialog.Builder dialogBuilder;
    private CustomDialog dialog;
    private RadioGroup rgQuestionMode;
    private RadioGroup rgQuestionCount;
    private IQuestionModeSelectedLister listener;

    /**
     * 答题模式选择完成的回调
     */
    public interface IQuestionModeSelectedLister {
        void onQuestionModeSelected();
    }

    public static QuestionModeDialog create(Context c) {
        return new QuestionModeDialog(c);
    }

    private QuestionModeDialog(Context context) {
        dialogBuilder = new CustomDialog.Builder(context).setFullWidth().setShowFromBottom(true);
        initDialog(LayoutInflater.from(context));
    }

    private void initDialog(LayoutInflater layoutInflater) {
        View rootView = layoutInflater.inflate(R.layout.dialog_question_mode, null);
        rgQuestionMode = rootView.findViewById(R.id.rgQuestionMode);
        rgQuestionCount = rootView.findViewById(R.id.rgQuestionCount);
        rootView.findViewById(R.id.tvQuestionModeCancel).setOnClickListener(this);
        rootView.findViewById(R.id.tvQuestionModeSure).setOnClickListener(this);
        dialogBuilder.setContentView(rootView);
    }

    /**
     * 当前的答题数量（ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT）
     */
    public QuestionModeDialog setDefaultCountType(String count) {
        // A count with no match, such as "15", checks nothing and leaves the layout's default.
        for (int i = 0; i < COUNTS.length; i++) {
            if (COUNTS[i].equals(count)) {
                rgQuestionCount.check(COUNT_IDS[i]);
            }
        }
        return this;
    }

    /**
     * 当前的答题模式（ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE）
     */
    public QuestionModeDialog setDefaultModeType(int mode) {
        // Mode 2 checks MODE_IDS[1], the practise button; values outside 1 to 3 are ignored.
        if (mode >= 1 && mode <= MODE_IDS.length) {
            rgQuestionMode.check(MODE_IDS[mode - 1]);
        }
        return this;
    }

    public QuestionModeDialog setSelectedListener(IQuestionModeSelectedLister listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // A new CustomDialog is built on each show, and onClick dismisses this field, so clicks
        // can only be handled after show.
        dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvQuestionModeSure) {
            // With no mode checked the id is -1, so no entry matches and the stored mode stays as
            // it was.
            int checkedMode = rgQuestionMode.getCheckedRadioButtonId();
            for (int i = 0; i < MODE_IDS.length; i++) {
                if (MODE_IDS[i] == checkedMode) {
                    ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE = i + 1;
                }
            }
            int checkedCount = rgQuestionCount.getCheckedRadioButtonId();
            for (int i = 0; i < COUNT_IDS.length; i++) {
                // For example, rbQuestionCount30 sits at index 2 and stores "30".
                if (COUNT_IDS[i] == checkedCount) {
                    ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = COUNTS[i];
                }
            }
            // The listener is told only on confirm, after both fields have been written.
            if (listener != null) {
                listener.onQuestionModeSelected();
            }
        }
        dialog.dismiss();
    }
}
