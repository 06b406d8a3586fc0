/*
 * Binds the fragment_tab_question_bank layout: a LinearLayout root holding a RelativeLayout, a
 * RecyclerView and a TextView, each found by id. inflate creates the tree and passes it to bind.
 * bind either returns a complete binding or throws a NullPointerException naming the first absent
 * id, checking them in the order rlTabHomeTitleBar, rvHomePage, tvTabStudyTitle.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

/**
 * 描述 题库界面
 */
public final class FragmentTabQuestionBankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTabHomeTitleBar;

  /**
   * Only the RecyclerView instance is exposed. No adapter or layout manager is set here, so a
   * caller must supply both before any rows appear.
   */
  @NonNull
  public final RecyclerView rvHomePage;

  @NonNull
  public final TextView tvTabStudyTitle;

  private FragmentTabQuestionBankBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTabHomeTitleBar, @NonNull RecyclerView rvHomePage,
      @NonNull TextView tvTabStudyTitle) {
    this.rootView = rootView;
    this.rlTabHomeTitleBar = rlTabHomeTitleBar;
    this.rvHomePage = rvHomePage;
    this.tvTabStudyTitle = tvTabStudyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabQuestionBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabQuestionBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource differs from the study tab's, yet both layouts contain an id named
    // tvTabStudyTitle. R.id values are shared across layouts, so each binding still finds its own
    // view by searching under its own root.
    View root = inflater.inflate(R.layout.fragment_tab_question_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabQuestionBankBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.rlTabHomeTitleBar;
      RelativeLayout rlTabHomeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTabHomeTitleBar == null) {
        break missingId;
      }

      id = R.id.rvHomePage;
      RecyclerView rvHomePage = ViewBindings.findChildViewById(rootView, id);
      if (rvHomePage == null) {
        break missingId;
      }

      id = R.id.tvTabStudyTitle;
      TextView tvTabStudyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabStudyTitle == null) {
        break missingId;
      }

      // Root is cast to LinearLayout here, only after all three lookups have succeeded.
      return new FragmentTabQuestionBankBinding((LinearLayout) rootView, rlTabHomeTitleBar,
          rvHomePage, tvTabStudyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
