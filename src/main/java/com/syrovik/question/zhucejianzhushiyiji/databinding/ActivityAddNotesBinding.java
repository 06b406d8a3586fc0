/*
 * Typed holder for the activity_add_notes layout, a LinearLayout root holding a SuperButton and an
 * EditText. The inflate overloads create the tree and hand its root to bind, which resolves both
 * children by ID in a fixed order and builds the holder only when both are found.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

import top.androidman.SuperButton;

public final class ActivityAddNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperButton btnAddNotesSubmit;

  @NonNull
  public final EditText etAddNotesContent;

  private ActivityAddNotesBinding(@NonNull LinearLayout rootView,
      @NonNull SuperButton btnAddNotesSubmit, @NonNull EditText etAddNotesContent) {
    this.rootView = rootView;
    this.btnAddNotesSubmit = btnAddNotesSubmit;
    this.etAddNotesContent = etAddNotesContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root's layout parameters are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNotesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it holds the ID of the first
    // view not found, which the exception message reports by resource name.
    missingId: {
      id = R.id.btnAddNotesSubmit;
      SuperButton btnAddNotesSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNotesSubmit == null) {
        break missingId;
      }

      id = R.id.etAddNotesContent;
      EditText etAddNotesContent = ViewBindings.findChildViewById(rootView, id);
      if (etAddNotesContent == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAddNotesBinding((LinearLayout) rootView, btnAddNotesSubmit,
          etAddNotesContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
