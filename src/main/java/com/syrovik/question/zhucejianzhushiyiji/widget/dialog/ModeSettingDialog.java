/*
 * Shows a full-width bottom dialog with two buttons mapped onto the shared confirm/cancel
 * callback: the daytime button calls onConfirm and the other calls onCancel. Either button closes
 * the dialog afterward, whether or not a listener is set. show() builds a new dialog from the
 * builder and must run before any click, since the click handler dismisses that instance.
 */
package com.syrovik.question.zhucejianzhushiyiji.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.common.widgets.dialog.CustomDialog;
import com.syrovik.question.zhucejianzhushiyiji.view.helper.ACommonConfirmCancel;

public class ModeSettingDialog implements View.OnClickListener {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final CustomDialog.Builder dialogBuilder;
    private CustomDialog dialog;
    private ACommonConfirmCancel confirmListener;

    public static ModeSettingDialog create(Context c) {
        return new ModeSettingDialog(c);
    }

    private ModeSettingDialog(Context c) {
        this.context = c;
        dialogBuilder = new CustomDialog.Builder(context).setFullWidth().setShowFromBottom(true);
        layoutInflater = LayoutInflater.from(context);
        initDialog();
    }

    private void initDialog() {
        View rootView = layoutInflater.inflate(R.layout.dialog_answer_setting, null);
        Button btnDaytime = rootView.findViewById(R.id.btnDaytime);
        Button btnLight = rootView.findViewById(R.id.btnLight);
        btnDaytime.setOnClickListener(this);
        btnLight.setOnClickListener(this);
        dialogBuilder.setContentView(rootView);
    }


    /**
     * Optional; it returns this, so it can be chained between create() and show().
     */
    public ModeSettingDialog setListener(ACommonConfirmCancel listener) {
        this.confirmListener = listener;
        return this;
    }

    public void show() {
        dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDaytime) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            // Dismissed even without a listener, so both buttons always close the sheet.
            dialog.dismiss();
        } else if (v.getId() == R.id.btnLight) {
            if (confirmListener != null) {
                confirmListener.onCancel();
            }
            dialog.dismiss();
        }
    }
}
