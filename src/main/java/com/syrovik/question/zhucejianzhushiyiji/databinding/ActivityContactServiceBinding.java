/*
 * Typed holder for the activity_contact_service layout: a LinearLayout root and one required
 * TextView. The inflate overloads create the views from that resource and hand the root to bind,
 * which finds the TextView by ID. The fields are final, so one bind call fixes them for the
 * holder's lifetime.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class ActivityContactServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContactServiceContent;

  private ActivityContactServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContactServiceContent) {
    this.rootView = rootView;
    this.tvContactServiceContent = tvContactServiceContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout parameters from the layout are not resolved against
    // any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactServiceBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup sits in the labeled block; on null, the break skips the constructor and
    // reaches the throw with id still set.
    missingId: {
      id = R.id.tvContactServiceContent;
      TextView tvContactServiceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContactServiceContent == null) {
        break missingId;
      }

      return new ActivityContactServiceBinding((LinearLayout) rootView, tvContactServiceContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
