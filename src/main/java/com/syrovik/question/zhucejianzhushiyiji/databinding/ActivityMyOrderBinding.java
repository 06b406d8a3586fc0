/*
 * Binds the activity_my_order layout, whose root is a LinearLayout, to typed fields for its
 * RecyclerView and TabLayout. Both inflate overloads end in bind, which finds each child by id. If
 * both exist, bind returns the binding; otherwise it throws a NullPointerException with the
 * missing view's resource name.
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

import com.google.android.material.tabs.TabLayout;
import com.syrovik.question.zhucejianzhushiyiji.R;

public final class ActivityMyOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMyOrder;

  @NonNull
  public final TabLayout tlMyOrder;

  private ActivityMyOrderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvMyOrder,
      @NonNull TabLayout tlMyOrder) {
    this.rootView = rootView;
    this.rvMyOrder = rvMyOrder;
    this.tlMyOrder = tlMyOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and unattached; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand, so bind always sees the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_my_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOrderBinding bind(@NonNull View rootView) {
    int id;
    // rvMyOrder is checked before tlMyOrder; breaking out of the block leaves the missing view's
    // id in id for the error message.
    missingId: {
      id = R.id.rvMyOrder;
      RecyclerView rvMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvMyOrder == null) {
        break missingId;
      }

      id = R.id.tlMyOrder;
      TabLayout tlMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (tlMyOrder == null) {
        break missingId;
      }

      // The cast requires the root of activity_my_order to be a LinearLayout.
      return new ActivityMyOrderBinding((LinearLayout) rootView, rvMyOrder, tlMyOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
