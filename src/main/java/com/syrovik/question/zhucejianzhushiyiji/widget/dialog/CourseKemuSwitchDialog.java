/*
 * Builds a bottom sheet where the user picks a course and confirms it. The constructor inflates
 * the layout, wires the row click and the buttons, and starts a request for the course list of the
 * cached subject code; the adapter is filled when the response arrives. show() must follow
 * setCourse(), because it fills the header from that course. Tapping a row repaints the highlight
 * and the header and keeps the tapped course as JSON. The study button saves that JSON to
 * preferences before it notifies the listener, or saves the initial course's JSON if no row was
 * tapped.
 */
package com.syrovik.question.zhucejianzhushiyiji.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.common.widgets.dialog.CustomDialog;
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils;
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService;
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.KeMuCourseBean;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean;
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException;
import com.syrovik.question.zhucejianzhushiyiji.utils.HtmlUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils;
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.StudyCourseListAdapter;
import com.syrovik.question.zhucejianzhushiyiji.view.helper.ACommonConfirmCancel;

import java.util.HashMap;
import java.util.List;

import top.androidman.SuperConstraintLayout;

public class CourseKemuSwitchDialog implements View.OnClickListener {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final CustomDialog.Builder dialogBuilder;
    private CustomDialog dialog;
    private StudyCourseListAdapter courseListAdapter;
    private KeMuCourseBean course;
    private TextView tvTitle;
    private TextView tvCourseDetail;
    private TextView tvSalePrice;
    private TextView tvStudyNow;
    private ImageView imgCoursePic;
    private RecyclerView recyclerView;
    /**
     * JSON of the last tapped course; it stays null until a row is tapped, and then the study
     * button serializes course instead.
     */
    private String checkedCourseJson;
    /**
     * Reused by every pass of the highlight loop, so after a tap it holds the container looked up
     * for the last row scanned, not for the tapped row.
     */
    private SuperConstraintLayout  superConstraintLayout ;
    /**
     * The constructor already starts the network request, so each call issues one course-list
     * fetch.
     */
    public static CourseKemuSwitchDialog create(Context c) {
        return new CourseKemuSwitchDialog(c);
    }

    private ACommonConfirmCancel confirmListener;

    private CourseKemuSwitchDialog(Context c) {
        this.context = c;
        // The content view is attached in initDialog, while the dialog itself is created later in
        // show().
        dialogBuilder = new CustomDialog.Builder(context).setFullWidth().setShowFromBottom(true);
        layoutInflater = LayoutInflater.from(context);
        initDialog();
    }

    private void initDialog() {
        View rootView = layoutInflater.inflate(R.layout.dialog_answer_course_kemu, null);
        ImageView ivTitleBarBack = rootView.findViewById(R.id.ivTitleBarBack);
        recyclerView = rootView.findViewById(R.id.rvCourseListLayout);
        tvTitle=rootView.findViewById(R.id.tvCourseName);
        tvStudyNow=rootView.findViewById(R.id.tvStudyNow);
        TextView tvTitleBarTitle = rootView.findViewById(R.id.tvTitleBarTitle);
        tvTitleBarTitle.setText("课程切换");
        tvStudyNow.setText("立即学习");
        tvCourseDetail = rootView.findViewById(R.id.tvCourseDetail);
        tvSalePrice = rootView.findViewById(R.id.tvSalePrice);
        imgCoursePic = rootView.findViewById(R.id.imgCoursePic);
        ivTitleBarBack.setOnClickListener(this);
        courseListAdapter = new StudyCourseListAdapter(R.layout.item_tab_study_course_swtich);
        courseListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                KeMuCourseBean keMuCourseBean= (KeMuCourseBean) adapter.getData().get(position);
                // Walks every row, not only the tapped one, so the previous selection loses its
                // red styling. Rows match on parent class id: tapping a row with id 5 turns every
                // row with id 5 red and gives all other rows black text and a light grey stroke.
                for (int i=0; i<courseListAdapter.getItemCount(); i++){
                    superConstraintLayout = (SuperConstraintLayout) courseListAdapter.getViewByPosition(i, R.id.lycourseitem);
                    TextView textview=(TextView) courseListAdapter.getViewByPosition(i, R.id.tvItemTabStudyCourseTitle);
                    // When the adapter returns no title view for a row, that row is skipped
                    // without styling.
                    if (textview == null) {
                        continue;
                    }
                    KeMuCourseBean rowCourse=  courseListAdapter.getItem(i);
                    if(keMuCourseBean.getClassParentId()==rowCourse.getClassParentId()){
                        textview.setTextColor(Color.RED);
                        // The background is cast to GradientDrawable and its stroke is changed in
                        // place, one pixel wide.
                        GradientDrawable drawable = (GradientDrawable) superConstraintLayout.getBackground();
                        drawable.setStroke(1, Color.RED);
                    }else {
                        textview.setTextColor(Color.BLACK);
                        GradientDrawable drawable = (GradientDrawable) superConstraintLayout.getBackground();
                        drawable.setStroke(1, Color.parseColor("#f1f1f1"));
                    }
                }
                // The header is filled the same way show() fills it from the initial course, so
                // the preview follows the tap.
                tvTitle.setText(keMuCourseBean.getClassName());
                tvCourseDetail.setText(HtmlUtils.convertHtmlText("", "课时：" + keMuCourseBean.getVideoTotalNumber() + "节       " + "共 " + keMuCourseBean.getStrVideoTotalLength() + " 小时", "#FE3E4F"));
                tvSalePrice.setText("￥" + keMuCourseBean.getSalePrice());
                Glide.with(context).load(keMuCourseBean.getAppHomePicUrl()).placeholder(R.mipmap.user_photo_default).into(imgCoursePic);
                Gson gson = new Gson();
                // Serialized at tap time; the study button saves this string, not the object.
                checkedCourseJson = gson.toJson(keMuCourseBean);
                LogUtils.logInfo("====="+keMuCourseBean.getClassName());
                            }
        });
        // A single-column grid, so each course takes one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setAdapter(courseListAdapter);
       tvStudyNow.setOnClickListener(this);
        dialogBuilder.setContentView(rootView);
        // The request starts here, before show(), so the list may already be loaded or still
        // pending when the dialog appears.
        getCourseList();
    }


    public CourseKemuSwitchDialog setListener(ACommonConfirmCancel listener) {
        this.confirmListener = listener;
        return this;
    }

    public CourseKemuSwitchDialog setCourse(KeMuCourseBean keMuCourseBean) {
        this.course = keMuCourseBean;
        return this;
    }

    public void show() {
        dialog = dialogBuilder.create();
        // course must be set beforehand, since each call reads it to fill the header.
        tvTitle.setText(course.getClassName());
        tvCourseDetail.setText(HtmlUtils.convertHtmlText("", "课时：" + course.getVideoTotalNumber() + "节       " + "共 " + course.getStrVideoTotalLength() + " 小时", "#FE3E4F"));
        tvSalePrice.setText("￥" + course.getSalePrice());
        Glide.with(context).load(course.getAppHomePicUrl()).placeholder(R.mipmap.user_photo_default).into(imgCoursePic);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivTitleBarBack) {
            // dialog is assigned only in show(), so this handler needs show() to have run.
            dialog.dismiss();
        } else if (v.getId() == R.id.tvStudyNow) {
            // Without a listener nothing is saved, and the dialog just closes.
            if (confirmListener != null) {
                if(checkedCourseJson==null){
                    Gson gson = new Gson();
                    checkedCourseJson = gson.toJson(course);
                }
                // The save comes before onConfirm, so the preference already holds the chosen
                // course when the listener runs.
                PreferenceUtils.getInstance().setCourseDetail(checkedCourseJson);
                confirmListener.onConfirm();
            }
            dialog.dismiss();
        }
    }

    /**
     * 获取课程列表
     */
    private void getCourseList() {
        HashMap<String, String> map = new HashMap<>();
        // The subject code cached in preferences decides which courses are listed.
        map.put("kmCode", PreferenceUtils.getInstance().getCacheKeMuCode());
        map.put("classType", "-1");
        NetworkRequestUtils.getInstance()
                .getService(APIService.class)
                .getCourseList(map)
                .compose(NetworkRequestUtils.getInstance().schedulersTransform(new BaseObserver<BaseBean<List<KeMuCourseBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<KeMuCourseBean>> baseBean) {
                        // Replaces the adapter data with the response list; no row is preselected,
                        // so a row is highlighted only after a tap.
                        courseListAdapter.setList(baseBean.getData());
                    }

                    // On failure the list stays empty, and the study button still saves the
                    // initial course.
                    @Override
                    public void onFail(HandleHttpException.ResponseException e) {
                        // 请求数据失败
                    }
                }));
    }
}
