/*
 * Binds the activity_topic_list layout, keeping its LinearLayout root and the single RecyclerView
 * inside it. Inflation hands the new tree to bind, which looks the RecyclerView up by id and
 * either wraps both views or throws naming the id.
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

public final class ActivityTopicListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTopicList;

  private ActivityTopicListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvTopicList) {
    this.rootView = rootView;
    this.rvTopicList = rvTopicList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes the return value the layout's own root rather than the
    // parent. bind needs that, since it casts that view to LinearLayout.
    View root = inflater.inflate(R.layout.activity_topic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvTopicList;
      RecyclerView rvTopicList = ViewBindings.findChildViewById(rootView, id);
      if (rvTopicList == null) {
        break missingId;
      }

      return new ActivityTopicListBinding((LinearLayout) rootView, rvTopicList);
    }
    // Only a null lookup reaches this line. The exception names rvTopicList's resource, so a
    // layout lacking it fails at bind time rather than at first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
