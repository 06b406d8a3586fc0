/*
 * Binds the activity_practise_history layout, exposing its RecyclerView and TabLayout as final
 * fields beside the LinearLayout root. The inflate overloads create the tree and hand it to bind.
 * bind resolves the two views in a fixed order and either returns the binding or throws, naming
 * the first id it could not find.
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

public final class ActivityPractiseHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPractiseHistory;

  @NonNull
  public final TabLayout tlPractiseHistory;

  private ActivityPractiseHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPractiseHistory, @NonNull TabLayout tlPractiseHistory) {
    this.rootView = rootView;
    this.rvPractiseHistory = rvPractiseHistory;
    this.tlPractiseHistory = tlPractiseHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPractiseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPractiseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_practise_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPractiseHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw. Because id is
    // overwritten before each search, it still holds the id that came back null: if only
    // tlPractiseHistory is absent, the message names that id.
    missingId: {
      id = R.id.rvPractiseHistory;
      RecyclerView rvPractiseHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvPractiseHistory == null) {
        break missingId;
      }

      id = R.id.tlPractiseHistory;
      TabLayout tlPractiseHistory = ViewBindings.findChildViewById(rootView, id);
      if (tlPractiseHistory == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPractiseHistoryBinding((LinearLayout) rootView, rvPractiseHistory,
          tlPractiseHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
