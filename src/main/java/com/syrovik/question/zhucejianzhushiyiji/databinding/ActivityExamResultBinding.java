/*
 * Typed holder for the activity_exam_result layout, binding a RecyclerView and three TextViews
 * beneath a LinearLayout root. inflate turns the layout resource into a view tree and hands its
 * root to bind. bind checks the four children in a fixed order and builds the holder only once all
 * are found; otherwise it throws with the first missing ID.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class ActivityExamResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvExamResult;

  @NonNull
  public final TextView tvExamResultAllResolve;

  @NonNull
  public final TextView tvExamResultErrorResolve;

  @NonNull
  public final TextView tvExamResultRightCount;

  private ActivityExamResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvExamResult, @NonNull TextView tvExamResultAllResolve,
      @NonNull TextView tvExamResultErrorResolve, @NonNull TextView tvExamResultRightCount) {
    this.rootView = rootView;
    this.rvExamResult = rvExamResult;
    this.tvExamResultAllResolve = tvExamResultAllResolve;
    this.tvExamResultErrorResolve = tvExamResultErrorResolve;
    this.tvExamResultRightCount = tvExamResultRightCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is the addView below, which makes a non-null
    // parent mandatory when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_exam_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamResultBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so the value at a break always matches the view that failed.
    // For example, a missing tvExamResultErrorResolve leaves id equal to
    // R.id.tvExamResultErrorResolve after two successful lookups.
    missingId: {
      id = R.id.rvExamResult;
      RecyclerView rvExamResult = ViewBindings.findChildViewById(rootView, id);
      if (rvExamResult == null) {
        break missingId;
      }

      id = R.id.tvExamResultAllResolve;
      TextView tvExamResultAllResolve = ViewBindings.findChildViewById(rootView, id);
      if (tvExamResultAllResolve == null) {
        break missingId;
      }

      id = R.id.tvExamResultErrorResolve;
      TextView tvExamResultErrorResolve = ViewBindings.findChildViewById(rootView, id);
      if (tvExamResultErrorResolve == null) {
        break missingId;
      }

      id = R.id.tvExamResultRightCount;
      TextView tvExamResultRightCount = ViewBindings.findChildViewById(rootView, id);
      if (tvExamResultRightCount == null) {
        break missingId;
      }

      // All four lookups succeeded; the cast requires the root view to be a LinearLayout.
      return new ActivityExamResultBinding((LinearLayout) rootView, rvExamResult,
          tvExamResultAllResolve, tvExamResultErrorResolve, tvExamResultRightCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
