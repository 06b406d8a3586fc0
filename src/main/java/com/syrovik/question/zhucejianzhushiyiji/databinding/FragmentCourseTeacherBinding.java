/*
 * Wraps the fragment_course_teacher layout and exposes its root and one required LinearLayout
 * child. The two inflate overloads both funnel into bind, which looks up the child by id and
 * refuses to build the binding without it. bind casts the root to LinearLayout unchecked.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class FragmentCourseTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCourseTeacherContent;

  private FragmentCourseTeacherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCourseTeacherContent) {
    this.rootView = rootView;
    this.llCourseTeacherContent = llCourseTeacherContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to generate layout params. The view is added by hand when attachToParent
    // is true, and that case requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_course_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseTeacherBinding bind(@NonNull View rootView) {
    int id;
    // A lookup returning null breaks out of the block to the error path. The thrown
    // NullPointerException names the resource id, so a layout and binding that fall out of step
    // show up at once.
    missingId: {
      id = R.id.llCourseTeacherContent;
      LinearLayout llCourseTeacherContent = ViewBindings.findChildViewById(rootView, id);
      if (llCourseTeacherContent == null) {
        break missingId;
      }

      return new FragmentCourseTeacherBinding((LinearLayout) rootView, llCourseTeacherContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
