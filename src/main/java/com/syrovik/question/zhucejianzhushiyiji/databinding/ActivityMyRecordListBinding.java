/*
 * Wraps the activity_my_record_list layout so callers reach its RecyclerView through a typed field
 * instead of repeated lookups. Either inflate overload builds the view tree and passes it to bind.
 * bind looks up the RecyclerView by id and returns an instance holding it and the LinearLayout
 * root, or throws if the RecyclerView is absent.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class ActivityMyRecordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMyRecordList;

  private ActivityMyRecordListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvMyRecordList) {
    this.rootView = rootView;
    this.rvMyRecordList = rvMyRecordList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root. Attaching is
    // left to the explicit addView below, so with attachToParent true a null parent fails there.
    View root = inflater.inflate(R.layout.activity_my_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRecordListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvMyRecordList;
      RecyclerView rvMyRecordList = ViewBindings.findChildViewById(rootView, id);
      if (rvMyRecordList == null) {
        break missingId;
      }

      return new ActivityMyRecordListBinding((LinearLayout) rootView, rvMyRecordList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
