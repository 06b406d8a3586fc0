/*
 * Typed holder for the activity_choose_ke_mu layout, exposing its one required RecyclerView beside
 * the LinearLayout root. inflate builds the tree and passes the root to bind, which looks the
 * RecyclerView up by ID and throws if it is absent.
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

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class ActivityChooseKeMuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvChooseKeMu;

  private ActivityChooseKeMuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvChooseKeMu) {
    this.rootView = rootView;
    this.rvChooseKeMu = rvChooseKeMu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseKeMuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the returned root is detached and its
    // layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseKeMuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView instead of by the inflater; a true value
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_choose_ke_mu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseKeMuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvChooseKeMu;
      RecyclerView rvChooseKeMu = ViewBindings.findChildViewById(rootView, id);
      if (rvChooseKeMu == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded; the cast needs the root to be a LinearLayout and
      // throws ClassCastException otherwise.
      return new ActivityChooseKeMuBinding((LinearLayout) rootView, rvChooseKeMu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
