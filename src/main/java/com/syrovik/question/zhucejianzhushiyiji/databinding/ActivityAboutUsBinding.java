/*
 * Gives typed access to the views of the activity_about_us layout. Both inflate overloads build
 * the view tree from that resource and pass its root to bind. bind looks up the one required
 * TextView by ID and stores it with the root in final fields. If the TextView is missing, bind
 * throws an exception naming its ID.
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

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAboutUsContent;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAboutUsContent) {
    this.rootView = rootView;
    this.tvAboutUsContent = tvAboutUsContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout parameters from it, while false keeps the
    // inflater from attaching so the explicit addView below controls that; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvAboutUsContent;
      TextView tvAboutUsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUsContent == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((LinearLayout) rootView, tvAboutUsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
