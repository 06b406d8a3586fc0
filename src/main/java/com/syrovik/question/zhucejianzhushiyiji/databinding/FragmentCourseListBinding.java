/*
 * Binds the fragment_course_list layout to typed view references. inflate builds the view tree,
 * adds it to a parent when asked, and passes it to bind, which finds the one required child and
 * wraps it together with the root. bind casts the root to LinearLayout without checking it first.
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

public final class FragmentCourseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCourseListContent;

  private FragmentCourseListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCourseListContent) {
    this.rootView = rootView;
    this.llCourseListContent = llCourseListContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from XML are not turned into layout params
    // for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so root is the layout's own
    // root and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseListBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump to the shared error path with id still set. A
    // missing child ends in a NullPointerException that names the resource, never in a binding
    // with a null field.
    missingId: {
      id = R.id.llCourseListContent;
      LinearLayout llCourseListContent = ViewBindings.findChildViewById(rootView, id);
      if (llCourseListContent == null) {
        break missingId;
      }

      return new FragmentCourseListBinding((LinearLayout) rootView, llCourseListContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
