/*
 * Binds the activity_course_detail layout to eight typed children under a LinearLayout root: a
 * TabLayout, five TextViews, a BackVideoView and a ViewPager2. Both inflate overloads inflate the
 * layout resource and pass the root into bind. bind resolves every child by ID in declaration
 * order before calling the private constructor. Callers receive either a holder whose public final
 * fields are all non-null or a NullPointerException naming the first missing ID; there is no
 * partially bound state.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.widget.BackVideoView;

public final class ActivityCourseDetailBinding implements ViewBinding {
  /**
   * Private root, reachable only via getRoot, which declares the narrower LinearLayout return
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlCourseDetail;

  @NonNull
  public final TextView tvCourseDetailBuy;

  @NonNull
  public final TextView tvCourseDetailContactService;

  @NonNull
  public final TextView tvCourseDetailPrice;

  @NonNull
  public final TextView tvCourseDetailStudyCount;

  @NonNull
  public final TextView tvCourseDetailSwitchKeMu;

  @NonNull
  public final BackVideoView videoPlayer;

  @NonNull
  public final ViewPager2 viewPagerCourseDetail;

  private ActivityCourseDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlCourseDetail, @NonNull TextView tvCourseDetailBuy,
      @NonNull TextView tvCourseDetailContactService, @NonNull TextView tvCourseDetailPrice,
      @NonNull TextView tvCourseDetailStudyCount, @NonNull TextView tvCourseDetailSwitchKeMu,
      @NonNull BackVideoView videoPlayer, @NonNull ViewPager2 viewPagerCourseDetail) {
    this.rootView = rootView;
    this.tlCourseDetail = tlCourseDetail;
    this.tvCourseDetailBuy = tvCourseDetailBuy;
    this.tvCourseDetailContactService = tvCourseDetailContactService;
    this.tvCourseDetailPrice = tvCourseDetailPrice;
    this.tvCourseDetailStudyCount = tvCourseDetailStudyCount;
    this.tvCourseDetailSwitchKeMu = tvCourseDetailSwitchKeMu;
    this.videoPlayer = videoPlayer;
    this.viewPagerCourseDetail = viewPagerCourseDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; placing getRoot into a hierarchy is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent is still passed so layout parameters can be
    // generated from it. When attachToParent is true the root is added by addView below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_course_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseDetailBinding bind(@NonNull View rootView) {
    int id;
    // Example: if R.id.tvCourseDetailPrice is not under rootView, the tab layout and the first two
    // text views are found, id then holds that price ID, the break skips the remaining four
    // lookups, and the exception reports its resource name.
    missingId: {
      id = R.id.tlCourseDetail;
      TabLayout tlCourseDetail = ViewBindings.findChildViewById(rootView, id);
      if (tlCourseDetail == null) {
        break missingId;
      }

      id = R.id.tvCourseDetailBuy;
      TextView tvCourseDetailBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDetailBuy == null) {
        break missingId;
      }

      id = R.id.tvCourseDetailContactService;
      TextView tvCourseDetailContactService = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDetailContactService == null) {
        break missingId;
      }

      id = R.id.tvCourseDetailPrice;
      TextView tvCourseDetailPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDetailPrice == null) {
        break missingId;
      }

      id = R.id.tvCourseDetailStudyCount;
      TextView tvCourseDetailStudyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDetailStudyCount == null) {
        break missingId;
      }

      id = R.id.tvCourseDetailSwitchKeMu;
      TextView tvCourseDetailSwitchKeMu = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDetailSwitchKeMu == null) {
        break missingId;
      }

      // The lookup's type comes from the generic return of findChildViewById; a view with this ID
      // but of another class causes a ClassCastException at this assignment rather than a null.
      id = R.id.videoPlayer;
      BackVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.viewPagerCourseDetail;
      ViewPager2 viewPagerCourseDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCourseDetail == null) {
        break missingId;
      }

      return new ActivityCourseDetailBinding((LinearLayout) rootView, tlCourseDetail,
          tvCourseDetailBuy, tvCourseDetailContactService, tvCourseDetailPrice,
          tvCourseDetailStudyCount, tvCourseDetailSwitchKeMu, videoPlayer, viewPagerCourseDetail);
    }
    // Reached only after a break; getResourceName converts the int ID into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
