/*
 * Binds the activity_list_num_record layout, whose root is a LinearLayout, to typed fields for its
 * RecyclerView and TabLayout. Both inflate overloads end in bind. bind finds each required child
 * by id, then either builds the binding or throws with the resource name of the first id it could
 * not find.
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

public final class ActivityListNumRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvListNumRecord;

  @NonNull
  public final TabLayout tlListNumRecord;

  private ActivityListNumRecordBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvListNumRecord, @NonNull TabLayout tlListNumRecord) {
    this.rootView = rootView;
    this.rvListNumRecord = rvListNumRecord;
    this.tlListNumRecord = tlListNumRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListNumRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds getRoot to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListNumRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so the view passed to
    // bind is the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.activity_list_num_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListNumRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching; breaking out of the labelled block leaves id
    // holding the missing view, which the error message then names.
    missingId: {
      id = R.id.rvListNumRecord;
      RecyclerView rvListNumRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvListNumRecord == null) {
        break missingId;
      }

      id = R.id.tlListNumRecord;
      TabLayout tlListNumRecord = ViewBindings.findChildViewById(rootView, id);
      if (tlListNumRecord == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityListNumRecordBinding((LinearLayout) rootView, rvListNumRecord,
          tlListNumRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
