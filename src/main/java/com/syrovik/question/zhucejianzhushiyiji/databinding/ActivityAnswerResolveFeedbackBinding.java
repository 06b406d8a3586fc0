/*
 * Typed holder for the activity_answer_resolve_feedback layout: a LinearLayout root with a
 * SuperButton, an EditText and an inner LinearLayout, each found by ID. inflate creates the views
 * from the layout resource and routes the root through bind. bind checks the three children in
 * order and throws on the first one absent, so a returned instance always has every field set.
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

public final class ActivityAnswerResolveFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperButton btnAnswerFeedbackSubmit;

  @NonNull
  public final EditText etAnswerFeedback;

  @NonNull
  public final LinearLayout llAnswerFeedbackOptionsContent;

  private ActivityAnswerResolveFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull SuperButton btnAnswerFeedbackSubmit, @NonNull EditText etAnswerFeedback,
      @NonNull LinearLayout llAnswerFeedbackOptionsContent) {
    this.rootView = rootView;
    this.btnAnswerFeedbackSubmit = btnAnswerFeedbackSubmit;
    this.etAnswerFeedback = etAnswerFeedback;
    this.llAnswerFeedbackOptionsContent = llAnswerFeedbackOptionsContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnswerResolveFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout parameters and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerResolveFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs layout parameters here; attaching happens in the addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_answer_resolve_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerResolveFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAnswerFeedbackSubmit;
      SuperButton btnAnswerFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswerFeedbackSubmit == null) {
        break missingId;
      }

      id = R.id.etAnswerFeedback;
      EditText etAnswerFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etAnswerFeedback == null) {
        break missingId;
      }

      // Last lookup; a break here leaves id at R.id.llAnswerFeedbackOptionsContent, so the
      // exception message names that view.
      id = R.id.llAnswerFeedbackOptionsContent;
      LinearLayout llAnswerFeedbackOptionsContent = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerFeedbackOptionsContent == null) {
        break missingId;
      }

      return new ActivityAnswerResolveFeedbackBinding((LinearLayout) rootView,
          btnAnswerFeedbackSubmit, etAnswerFeedback, llAnswerFeedbackOptionsContent);
    }
    // Runs only after a break; the exception message is the fixed prefix followed by the resource
    // name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
