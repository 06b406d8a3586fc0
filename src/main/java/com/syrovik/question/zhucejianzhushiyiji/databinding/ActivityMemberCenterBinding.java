/*
 * Binds the activity_member_center layout, whose root is a LinearLayout, to typed fields for a
 * confirm button, an agreement CheckBox, a container LinearLayout and an agreement TextView. Both
 * inflate overloads end in bind. bind looks up the four children in a fixed order and returns the
 * binding only if all of them are found. Otherwise it throws a NullPointerException naming the
 * first id it could not find.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class ActivityMemberCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSureMemberCenter;

  @NonNull
  public final CheckBox hyAgreement;

  /**
   * A nested LinearLayout inside the root; it is a different view from rootView.
   */
  @NonNull
  public final LinearLayout llMemberCenterContainer;

  @NonNull
  public final TextView memberAgreement;

  private ActivityMemberCenterBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSureMemberCenter, @NonNull CheckBox hyAgreement,
      @NonNull LinearLayout llMemberCenterContainer, @NonNull TextView memberAgreement) {
    this.rootView = rootView;
    this.btnSureMemberCenter = btnSureMemberCenter;
    this.hyAgreement = hyAgreement;
    this.llMemberCenterContainer = llMemberCenterContainer;
    this.memberAgreement = memberAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand, so the view bind receives is the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_member_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberCenterBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order; because each one sets id before searching, a break leaves
    // the missing view's id for the error message.
    missingId: {
      id = R.id.btnSureMemberCenter;
      Button btnSureMemberCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnSureMemberCenter == null) {
        break missingId;
      }

      id = R.id.hyAgreement;
      CheckBox hyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (hyAgreement == null) {
        break missingId;
      }

      id = R.id.llMemberCenterContainer;
      LinearLayout llMemberCenterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMemberCenterContainer == null) {
        break missingId;
      }

      id = R.id.memberAgreement;
      TextView memberAgreement = ViewBindings.findChildViewById(rootView, id);
      if (memberAgreement == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityMemberCenterBinding((LinearLayout) rootView, btnSureMemberCenter,
          hyAgreement, llMemberCenterContainer, memberAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
