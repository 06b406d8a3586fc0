/*
 * Binds the item_answer_question_card_dialog layout, a single TextView that is both the root and
 * the tvItemAnswerQuestionCard field. The inflate overloads create it, and bind only null-checks
 * and casts it, with no child lookup.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrovik.question.zhucejianzhushiyiji.R;

/**
 * 描述 答题卡弹框问题index Item项布局
 */
public final class ItemAnswerQuestionCardDialogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvItemAnswerQuestionCard;

  /**
   * When called from bind, both arguments are the same object, so getRoot and the field are
   * interchangeable.
   */
  private ItemAnswerQuestionCardDialogBinding(@NonNull TextView rootView,
      @NonNull TextView tvItemAnswerQuestionCard) {
    this.rootView = rootView;
    this.tvItemAnswerQuestionCard = tvItemAnswerQuestionCard;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerQuestionCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerQuestionCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given but attach set to false, the root's layout_ attributes are resolved
    // against the parent's LayoutParams type. This matters when the parent is a container such as
    // a RecyclerView and the view is added later.
    View root = inflater.inflate(R.layout.item_answer_question_card_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerQuestionCardDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast straight to TextView. A layout whose root is any other view type makes this
    // line throw a ClassCastException.
    TextView tvItemAnswerQuestionCard = (TextView) rootView;

    return new ItemAnswerQuestionCardDialogBinding((TextView) rootView, tvItemAnswerQuestionCard);
  }
}
