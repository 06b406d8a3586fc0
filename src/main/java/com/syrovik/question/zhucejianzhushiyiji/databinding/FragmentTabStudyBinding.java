/*
 * Binds the fragment_tab_study layout, giving typed access to a RelativeLayout title bar, a
 * RecyclerView, a Material TabLayout and a title TextView under a LinearLayout root. The inflate
 * overloads build the tree and delegate to bind. bind looks up the four ids in order and throws a
 * NullPointerException carrying the resource name of the first one not found.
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

import com.google.android.material.tabs.TabLayout;
import com.syrovik.question.zhucejianzhushiyiji.R;

/**
 * 描述 学习界面
 */
public final class FragmentTabStudyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTabStudyTitle;

  @NonNull
  public final RecyclerView rvTabStudy;

  /**
   * This class attaches no tabs or listeners to the TabLayout. Any link between tab selection and
   * the RecyclerView contents has to be made by callers.
   */
  @NonNull
  public final TabLayout tlTabStudy;

  @NonNull
  public final TextView tvTabStudyTitle;

  private FragmentTabStudyBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTabStudyTitle, @NonNull RecyclerView rvTabStudy,
      @NonNull TabLayout tlTabStudy, @NonNull TextView tvTabStudyTitle) {
    this.rootView = rootView;
    this.rlTabStudyTitle = rlTabStudyTitle;
    this.rvTabStudy = rvTabStudy;
    this.tlTabStudy = tlTabStudy;
    this.tvTabStudyTitle = tvTabStudyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach makes LayoutInflater return the layout's own root rather than the
    // parent. bind depends on this, because it casts that view to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_tab_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabStudyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.rlTabStudyTitle;
      RelativeLayout rlTabStudyTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTabStudyTitle == null) {
        break missingId;
      }

      id = R.id.rvTabStudy;
      RecyclerView rvTabStudy = ViewBindings.findChildViewById(rootView, id);
      if (rvTabStudy == null) {
        break missingId;
      }

      id = R.id.tlTabStudy;
      TabLayout tlTabStudy = ViewBindings.findChildViewById(rootView, id);
      if (tlTabStudy == null) {
        break missingId;
      }

      id = R.id.tvTabStudyTitle;
      TextView tvTabStudyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabStudyTitle == null) {
        break missingId;
      }

      // All four views have been found non-null at this point. The argument order here must match
      // the constructor's parameter order.
      return new FragmentTabStudyBinding((LinearLayout) rootView, rlTabStudyTitle, rvTabStudy,
          tlTabStudy, tvTabStudyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
