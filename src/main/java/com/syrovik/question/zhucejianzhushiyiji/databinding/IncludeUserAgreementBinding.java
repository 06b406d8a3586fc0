/*
 * Binds the include_user_agreement layout: a CheckBox and two TextViews under a LinearLayout root.
 * inflate builds the tree and calls bind. bind finds the three ids in order and either returns a
 * complete binding or throws a NullPointerException naming the first absent id. The class holds
 * references only; callers read the check state and handle taps.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

/**
 * 描述 用戶協议WiewBilding
 */
public final class IncludeUserAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class never reads or stores the checked state, so callers query cbUserAgreement directly
   * whenever they need it.
   */
  @NonNull
  public final CheckBox cbUserAgreement;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvUserPrivacy;

  private IncludeUserAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbUserAgreement, @NonNull TextView tvUserAgreement,
      @NonNull TextView tvUserPrivacy) {
    this.rootView = rootView;
    this.cbUserAgreement = cbUserAgreement;
    this.tvUserAgreement = tvUserAgreement;
    this.tvUserPrivacy = tvUserPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_user_agreement, parent, false);
    if (attachToParent) {
      // The view is added to the parent before bind runs, so if an id is missing, the exception is
      // thrown with the view already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeUserAgreementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.cbUserAgreement;
      CheckBox cbUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbUserAgreement == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tvUserPrivacy;
      TextView tvUserPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPrivacy == null) {
        break missingId;
      }

      // The cast comes after the three lookups, so a wrong root type is reported as a
      // ClassCastException rather than as a missing id.
      return new IncludeUserAgreementBinding((LinearLayout) rootView, cbUserAgreement,
          tvUserAgreement, tvUserPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
