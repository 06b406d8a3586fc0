/*
 * Binds the fragment_course_introduce layout, keeping its LinearLayout root and one WebView.
 * Inflation passes the new tree to bind, which looks the WebView up by id and wraps both, or
 * throws naming the id when the lookup yields null.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class FragmentCourseIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webViewCourseIntroduce;

  private FragmentCourseIntroduceBinding(@NonNull LinearLayout rootView,
      @NonNull WebView webViewCourseIntroduce) {
    this.rootView = rootView;
    this.webViewCourseIntroduce = webViewCourseIntroduce;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseIntroduceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webViewCourseIntroduce;
      // The search runs beneath the root, so the WebView may be nested inside other containers. If
      // the layout's root were the WebView itself, it would not be found here.
      WebView webViewCourseIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (webViewCourseIntroduce == null) {
        break missingId;
      }

      return new FragmentCourseIntroduceBinding((LinearLayout) rootView, webViewCourseIntroduce);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
