/*
 * Binds the activity_wait_to_payment_order layout, holding an ImageView, a RadioGroup with two
 * RadioButtons and ten TextViews as final fields next to the LinearLayout root. The inflate
 * overloads create the view tree and forward it to bind, which resolves all fourteen views one by
 * one in declaration order. It calls the private constructor only when every lookup succeeds; the
 * first null stops the search and becomes an exception naming that id. The fields are final, so
 * each keeps referring to the same view for the life of the instance.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class ActivityWaitToPaymentOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWaitToPaymentOrderCourseImg;

  @NonNull
  public final RadioButton rbWaitToPaymentPayTypeWeiXin;

  @NonNull
  public final RadioButton rbWaitToPaymentPayTypeZhiFuBao;

  /**
   * The RadioGroup and both RadioButtons are bound separately. bind does not check that the
   * buttons sit inside the group, only that each id exists under the root.
   */
  @NonNull
  public final RadioGroup rgWaitToPaymentPayType;

  @NonNull
  public final TextView tvWaitToPaymentOrderCopyOrderNumber;

  @NonNull
  public final TextView tvWaitToPaymentOrderCourseName;

  @NonNull
  public final TextView tvWaitToPaymentOrderCoursePrice;

  @NonNull
  public final TextView tvWaitToPaymentOrderName;

  @NonNull
  public final TextView tvWaitToPaymentOrderNumber;

  @NonNull
  public final TextView tvWaitToPaymentOrderPrice;

  @NonNull
  public final TextView tvWaitToPaymentOrderTime;

  @NonNull
  public final TextView tvWaitToPaymentOrderValidTime;

  @NonNull
  public final TextView tvWaitToPaymentPayContactService;

  @NonNull
  public final TextView tvWaitToPaymentPaySure;

  private ActivityWaitToPaymentOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWaitToPaymentOrderCourseImg,
      @NonNull RadioButton rbWaitToPaymentPayTypeWeiXin,
      @NonNull RadioButton rbWaitToPaymentPayTypeZhiFuBao,
      @NonNull RadioGroup rgWaitToPaymentPayType,
      @NonNull TextView tvWaitToPaymentOrderCopyOrderNumber,
      @NonNull TextView tvWaitToPaymentOrderCourseName,
      @NonNull TextView tvWaitToPaymentOrderCoursePrice, @NonNull TextView tvWaitToPaymentOrderName,
      @NonNull TextView tvWaitToPaymentOrderNumber, @NonNull TextView tvWaitToPaymentOrderPrice,
      @NonNull TextView tvWaitToPaymentOrderTime, @NonNull TextView tvWaitToPaymentOrderValidTime,
      @NonNull TextView tvWaitToPaymentPayContactService,
      @NonNull TextView tvWaitToPaymentPaySure) {
    this.rootView = rootView;
    this.ivWaitToPaymentOrderCourseImg = ivWaitToPaymentOrderCourseImg;
    this.rbWaitToPaymentPayTypeWeiXin = rbWaitToPaymentPayTypeWeiXin;
    this.rbWaitToPaymentPayTypeZhiFuBao = rbWaitToPaymentPayTypeZhiFuBao;
    this.rgWaitToPaymentPayType = rgWaitToPaymentPayType;
    this.tvWaitToPaymentOrderCopyOrderNumber = tvWaitToPaymentOrderCopyOrderNumber;
    this.tvWaitToPaymentOrderCourseName = tvWaitToPaymentOrderCourseName;
    this.tvWaitToPaymentOrderCoursePrice = tvWaitToPaymentOrderCoursePrice;
    this.tvWaitToPaymentOrderName = tvWaitToPaymentOrderName;
    this.tvWaitToPaymentOrderNumber = tvWaitToPaymentOrderNumber;
    this.tvWaitToPaymentOrderPrice = tvWaitToPaymentOrderPrice;
    this.tvWaitToPaymentOrderTime = tvWaitToPaymentOrderTime;
    this.tvWaitToPaymentOrderValidTime = tvWaitToPaymentOrderValidTime;
    this.tvWaitToPaymentPayContactService = tvWaitToPaymentPayContactService;
    this.tvWaitToPaymentPaySure = tvWaitToPaymentPaySure;
  }

  /**
   * Returns the LinearLayout the binding was built on, narrowed from the View type that
   * ViewBinding declares so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaitToPaymentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and attaches nothing, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaitToPaymentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, the root is added
    // with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wait_to_payment_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaitToPaymentOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, then searches. If a layout lacks only the eighth view,
    // tvWaitToPaymentOrderName, seven searches succeed before the break, and that id is what the
    // error reports.
    missingId: {
      id = R.id.ivWaitToPaymentOrderCourseImg;
      ImageView ivWaitToPaymentOrderCourseImg = ViewBindings.findChildViewById(rootView, id);
      if (ivWaitToPaymentOrderCourseImg == null) {
        break missingId;
      }

      id = R.id.rbWaitToPaymentPayTypeWeiXin;
      // Both radio buttons are required; if either is absent the binding is never built, even
      // though the later group lookup would succeed.
      RadioButton rbWaitToPaymentPayTypeWeiXin = ViewBindings.findChildViewById(rootView, id);
      if (rbWaitToPaymentPayTypeWeiXin == null) {
        break missingId;
      }

      id = R.id.rbWaitToPaymentPayTypeZhiFuBao;
      RadioButton rbWaitToPaymentPayTypeZhiFuBao = ViewBindings.findChildViewById(rootView, id);
      if (rbWaitToPaymentPayTypeZhiFuBao == null) {
        break missingId;
      }

      id = R.id.rgWaitToPaymentPayType;
      RadioGroup rgWaitToPaymentPayType = ViewBindings.findChildViewById(rootView, id);
      if (rgWaitToPaymentPayType == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentOrderCopyOrderNumber;
      // The search finds a view anywhere below the root, not only among its direct children, so
      // these views can sit in nested containers.
      TextView tvWaitToPaymentOrderCopyOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentOrderCopyOrderNumber == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentOrderCourseName;
      TextView tvWaitToPaymentOrderCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentOrderCourseName == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentOrderCoursePrice;
      TextView tvWaitToPaymentOrderCoursePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentOrderCoursePrice == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentOrderName;
      TextView tvWaitToPaymentOrderName = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentOrderName == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentOrderNumber;
      TextView tvWaitToPaymentOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentOrderNumber == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentOrderPrice;
      TextView tvWaitToPaymentOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentOrderPrice == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentOrderTime;
      TextView tvWaitToPaymentOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentOrderTime == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentOrderValidTime;
      TextView tvWaitToPaymentOrderValidTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentOrderValidTime == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentPayContactService;
      // Later lookups run only if all earlier ones passed, so one absent early view hides any
      // later absences. Restoring that view may expose the next absent id on the following run.
      TextView tvWaitToPaymentPayContactService = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentPayContactService == null) {
        break missingId;
      }

      id = R.id.tvWaitToPaymentPaySure;
      TextView tvWaitToPaymentPaySure = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitToPaymentPaySure == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, matching getRoot's return type;
      // another root type throws ClassCastException.
      return new ActivityWaitToPaymentOrderBinding((LinearLayout) rootView,
          ivWaitToPaymentOrderCourseImg, rbWaitToPaymentPayTypeWeiXin,
          rbWaitToPaymentPayTypeZhiFuBao, rgWaitToPaymentPayType,
          tvWaitToPaymentOrderCopyOrderNumber, tvWaitToPaymentOrderCourseName,
          tvWaitToPaymentOrderCoursePrice, tvWaitToPaymentOrderName, tvWaitToPaymentOrderNumber,
          tvWaitToPaymentOrderPrice, tvWaitToPaymentOrderTime, tvWaitToPaymentOrderValidTime,
          tvWaitToPaymentPayContactService, tvWaitToPaymentPaySure);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message. The error is thrown as a NullPointerException, so callers catching other exception
    // types will not intercept it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
