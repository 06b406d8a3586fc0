/*
 * Binds the fragment_answer_question layout, holding a Button, a ConstraintLayout, an inner
 * LinearLayout and fourteen TextViews as final fields beside the LinearLayout root. Inflation
 * builds the tree and hands it to bind, which resolves seventeen views in declaration order. The
 * binding is constructed only after all of them are found. The first absent id stops the search
 * and is reported through an exception, so the layout and this class must agree on every listed
 * id.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class FragmentAnswerQuestionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, unlike the child view fields, which are public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMultipleChooseSure;

  @NonNull
  public final ConstraintLayout clQuestionResolveLayout;

  @NonNull
  public final LinearLayout llQuestionOptions;

  @NonNull
  public final TextView tvQuestionAnswerAddNote;

  @NonNull
  public final TextView tvQuestionAnswerFeedback;

  @NonNull
  public final TextView tvQuestionAnswerFeedbackTitle;

  @NonNull
  public final TextView tvQuestionAnswerNoteContent;

  @NonNull
  public final TextView tvQuestionAnswerNoteTitle;

  @NonNull
  public final TextView tvQuestionAnswerResolveContent;

  @NonNull
  public final TextView tvQuestionAnswerResolveTitle;

  @NonNull
  public final TextView tvQuestionAnswerTitle;

  @NonNull
  public final TextView tvQuestionCurrentIndex;

  @NonNull
  public final TextView tvQuestionRightAnswerText;

  @NonNull
  public final TextView tvQuestionStem;

  @NonNull
  public final TextView tvQuestionTotalCount;

  @NonNull
  public final TextView tvQuestionType;

  @NonNull
  public final TextView tvQuestionUserAnswerText;

  /**
   * Arguments arrive from bind in the same order the fields are declared, and each has already
   * passed a null check there.
   */
  private FragmentAnswerQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMultipleChooseSure, @NonNull ConstraintLayout clQuestionResolveLayout,
      @NonNull LinearLayout llQuestionOptions, @NonNull TextView tvQuestionAnswerAddNote,
      @NonNull TextView tvQuestionAnswerFeedback, @NonNull TextView tvQuestionAnswerFeedbackTitle,
      @NonNull TextView tvQuestionAnswerNoteContent, @NonNull TextView tvQuestionAnswerNoteTitle,
      @NonNull TextView tvQuestionAnswerResolveContent,
      @NonNull TextView tvQuestionAnswerResolveTitle, @NonNull TextView tvQuestionAnswerTitle,
      @NonNull TextView tvQuestionCurrentIndex, @NonNull TextView tvQuestionRightAnswerText,
      @NonNull TextView tvQuestionStem, @NonNull TextView tvQuestionTotalCount,
      @NonNull TextView tvQuestionType, @NonNull TextView tvQuestionUserAnswerText) {
    this.rootView = rootView;
    this.btnMultipleChooseSure = btnMultipleChooseSure;
    this.clQuestionResolveLayout = clQuestionResolveLayout;
    this.llQuestionOptions = llQuestionOptions;
    this.tvQuestionAnswerAddNote = tvQuestionAnswerAddNote;
    this.tvQuestionAnswerFeedback = tvQuestionAnswerFeedback;
    this.tvQuestionAnswerFeedbackTitle = tvQuestionAnswerFeedbackTitle;
    this.tvQuestionAnswerNoteContent = tvQuestionAnswerNoteContent;
    this.tvQuestionAnswerNoteTitle = tvQuestionAnswerNoteTitle;
    this.tvQuestionAnswerResolveContent = tvQuestionAnswerResolveContent;
    this.tvQuestionAnswerResolveTitle = tvQuestionAnswerResolveTitle;
    this.tvQuestionAnswerTitle = tvQuestionAnswerTitle;
    this.tvQuestionCurrentIndex = tvQuestionCurrentIndex;
    this.tvQuestionRightAnswerText = tvQuestionRightAnswerText;
    this.tvQuestionStem = tvQuestionStem;
    this.tvQuestionTotalCount = tvQuestionTotalCount;
    this.tvQuestionType = tvQuestionType;
    this.tvQuestionUserAnswerText = tvQuestionUserAnswerText;
  }

  /**
   * Returns the LinearLayout root, narrowed from the View return type that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment, so the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind needs. When
    // attachment is requested it happens through addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_answer_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root whether or not it was attached, so the lookups behave the same in
    // both cases.
    return bind(root);
  }

  @NonNull
  public static FragmentAnswerQuestionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every search so that on a break it names the view that failed. If
    // only tvQuestionStem, fourteenth in order, is absent, thirteen searches succeed and the
    // message names tvQuestionStem.
    missingId: {
      id = R.id.btnMultipleChooseSure;
      Button btnMultipleChooseSure = ViewBindings.findChildViewById(rootView, id);
      if (btnMultipleChooseSure == null) {
        break missingId;
      }

      id = R.id.clQuestionResolveLayout;
      // Typed as ConstraintLayout, so the view with this id must be that class or a subclass. The
      // generic result of findChildViewById is cast at assignment, and a mismatch throws
      // ClassCastException here.
      ConstraintLayout clQuestionResolveLayout = ViewBindings.findChildViewById(rootView, id);
      if (clQuestionResolveLayout == null) {
        break missingId;
      }

      id = R.id.llQuestionOptions;
      // Searched below the root, so this inner LinearLayout is distinct from rootView even though
      // both share a class.
      LinearLayout llQuestionOptions = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionOptions == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerAddNote;
      TextView tvQuestionAnswerAddNote = ViewBindings.findChildViewById(rootView, id);
      // Lookups after a failure never run, so the message reports one absent id even when several
      // are absent.
      if (tvQuestionAnswerAddNote == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerFeedback;
      TextView tvQuestionAnswerFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerFeedback == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerFeedbackTitle;
      TextView tvQuestionAnswerFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerNoteContent;
      TextView tvQuestionAnswerNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerNoteContent == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerNoteTitle;
      TextView tvQuestionAnswerNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerNoteTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerResolveContent;
      TextView tvQuestionAnswerResolveContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerResolveContent == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerResolveTitle;
      TextView tvQuestionAnswerResolveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerResolveTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionAnswerTitle;
      TextView tvQuestionAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAnswerTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionCurrentIndex;
      TextView tvQuestionCurrentIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCurrentIndex == null) {
        break missingId;
      }

      id = R.id.tvQuestionRightAnswerText;
      TextView tvQuestionRightAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionRightAnswerText == null) {
        break missingId;
      }

      id = R.id.tvQuestionStem;
      TextView tvQuestionStem = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionStem == null) {
        break missingId;
      }

      id = R.id.tvQuestionTotalCount;
      TextView tvQuestionTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTotalCount == null) {
        break missingId;
      }

      id = R.id.tvQuestionType;
      TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      id = R.id.tvQuestionUserAnswerText;
      // This is the last lookup; passing it is the only route to the constructor call below.
      TextView tvQuestionUserAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionUserAnswerText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException even after
      // all seventeen lookups succeed.
      return new FragmentAnswerQuestionBinding((LinearLayout) rootView, btnMultipleChooseSure,
          clQuestionResolveLayout, llQuestionOptions, tvQuestionAnswerAddNote,
          tvQuestionAnswerFeedback, tvQuestionAnswerFeedbackTitle, tvQuestionAnswerNoteContent,
          tvQuestionAnswerNoteTitle, tvQuestionAnswerResolveContent, tvQuestionAnswerResolveTitle,
          tvQuestionAnswerTitle, tvQuestionCurrentIndex, tvQuestionRightAnswerText, tvQuestionStem,
          tvQuestionTotalCount, tvQuestionType, tvQuestionUserAnswerText);
    }
    // Only a break reaches here, so the exception always reflects a lookup that returned null. The
    // resource name lets the message read as package:id/entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
