/*
 * Holds typed references to the twenty-four child views of the fragment_tab_my layout and to its
 * LinearLayout root, so callers read fields instead of calling findViewById. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up every id in a fixed order and
 * only then creates the instance through the private constructor. bind can also be called on its
 * own for a tree inflated elsewhere. A binding is all-or-nothing: if any id is absent, no object
 * is made and a NullPointerException names that id. Every field is final, so one binding stays
 * tied to one inflated tree.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.widget.PersonalCenterItemView;

import top.androidman.SuperButton;
import top.androidman.SuperConstraintLayout;

/**
 * 描述 我的界面
 */
public final class FragmentTabMyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it receives to LinearLayout before it is
   * stored here, so a layout whose top element is another type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.btnTabMyLoginOut. Like every public field here, it is set once in the
   * constructor and is non-null whenever bind has succeeded.
   */
  @NonNull
  public final SuperButton btnTabMyLoginOut;

  /**
   * Looked up by R.id.clMyLogin. The declared type must match the layout element, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SuperConstraintLayout clMyLogin;

  /**
   * From here down, the nine PersonalCenterItemView fields are instances of the app's own widget
   * class, each bound to the id of the same name. This binding does not expose the widgets' inner
   * views; they have to be reached through each widget.
   */
  @NonNull
  public final PersonalCenterItemView itemViewMyAboutUs;

  @NonNull
  public final PersonalCenterItemView itemViewMyCloseAccount;

  @NonNull
  public final PersonalCenterItemView itemViewMyContactService;

  @NonNull
  public final PersonalCenterItemView itemViewMyFeedback;

  @NonNull
  public final PersonalCenterItemView itemViewMyOrder;

  @NonNull
  public final PersonalCenterItemView itemViewMyVipCenter;

  @NonNull
  public final PersonalCenterItemView itemViewMyYhxy;

  @NonNull
  public final PersonalCenterItemView itemViewMyYszc;

  @NonNull
  public final PersonalCenterItemView itemViewSynchronized;

  /**
   * A Material ShapeableImageView bound to R.id.ivTabMyUserPhoto. The type check that applies to
   * clMyLogin applies here as well.
   */
  @NonNull
  public final ShapeableImageView ivTabMyUserPhoto;

  /**
   * The twelve TextView fields that follow are plain text views. This class only locates them and
   * never sets their text, so all content comes from the layout XML or from callers.
   */
  @NonNull
  public final TextView tvMyAlreadyQuestionCount;

  @NonNull
  public final TextView tvMyCurrentKeMuName;

  @NonNull
  public final TextView tvMyCurrentStudyMode;

  @NonNull
  public final TextView tvMyRightPercent;

  @NonNull
  public final TextView tvMyRightQuestionCount;

  @NonNull
  public final TextView tvMyTotalQuestionCount;

  @NonNull
  public final TextView tvTabMyCollection;

  @NonNull
  public final TextView tvTabMyMistakes;

  @NonNull
  public final TextView tvTabMyNotes;

  @NonNull
  public final TextView tvTabMyPractiseHistory;

  @NonNull
  public final TextView tvTabMyRemindText;

  @NonNull
  public final TextView tvTabMyUserName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the call at the end of bind. Many parameters share the
   * PersonalCenterItemView or TextView type, so a swapped pair would still compile.
   */
  private FragmentTabMyBinding(@NonNull LinearLayout rootView,
      @NonNull SuperButton btnTabMyLoginOut, @NonNull SuperConstraintLayout clMyLogin,
      @NonNull PersonalCenterItemView itemViewMyAboutUs,
      @NonNull PersonalCenterItemView itemViewMyCloseAccount,
      @NonNull PersonalCenterItemView itemViewMyContactService,
      @NonNull PersonalCenterItemView itemViewMyFeedback,
      @NonNull PersonalCenterItemView itemViewMyOrder,
      @NonNull PersonalCenterItemView itemViewMyVipCenter,
      @NonNull PersonalCenterItemView itemViewMyYhxy,
      @NonNull PersonalCenterItemView itemViewMyYszc,
      @NonNull PersonalCenterItemView itemViewSynchronized,
      @NonNull ShapeableImageView ivTabMyUserPhoto, @NonNull TextView tvMyAlreadyQuestionCount,
      @NonNull TextView tvMyCurrentKeMuName, @NonNull TextView tvMyCurrentStudyMode,
      @NonNull TextView tvMyRightPercent, @NonNull TextView tvMyRightQuestionCount,
      @NonNull TextView tvMyTotalQuestionCount, @NonNull TextView tvTabMyCollection,
      @NonNull TextView tvTabMyMistakes, @NonNull TextView tvTabMyNotes,
      @NonNull TextView tvTabMyPractiseHistory, @NonNull TextView tvTabMyRemindText,
      @NonNull TextView tvTabMyUserName) {
    this.rootView = rootView;
    this.btnTabMyLoginOut = btnTabMyLoginOut;
    this.clMyLogin = clMyLogin;
    this.itemViewMyAboutUs = itemViewMyAboutUs;
    this.itemViewMyCloseAccount = itemViewMyCloseAccount;
    this.itemViewMyContactService = itemViewMyContactService;
    this.itemViewMyFeedback = itemViewMyFeedback;
    this.itemViewMyOrder = itemViewMyOrder;
    this.itemViewMyVipCenter = itemViewMyVipCenter;
    this.itemViewMyYhxy = itemViewMyYhxy;
    this.itemViewMyYszc = itemViewMyYszc;
    this.itemViewSynchronized = itemViewSynchronized;
    this.ivTabMyUserPhoto = ivTabMyUserPhoto;
    this.tvMyAlreadyQuestionCount = tvMyAlreadyQuestionCount;
    this.tvMyCurrentKeMuName = tvMyCurrentKeMuName;
    this.tvMyCurrentStudyMode = tvMyCurrentStudyMode;
    this.tvMyRightPercent = tvMyRightPercent;
    this.tvMyRightQuestionCount = tvMyRightQuestionCount;
    this.tvMyTotalQuestionCount = tvMyTotalQuestionCount;
    this.tvTabMyCollection = tvTabMyCollection;
    this.tvTabMyMistakes = tvTabMyMistakes;
    this.tvTabMyNotes = tvTabMyNotes;
    this.tvTabMyPractiseHistory = tvTabMyPractiseHistory;
    this.tvTabMyRemindText = tvTabMyRemindText;
    this.tvTabMyUserName = tvTabMyUserName;
  }

  /**
   * Returns the same view that bind received, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not turned into
   * LayoutParams, and the caller has to attach the returned root itself.
   */
  @NonNull
  public static FragmentTabMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater only so it can build LayoutParams for the root from the
   * XML; attaching is done by hand afterwards. parent must be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static FragmentTabMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView. If an id is missing, the root is already inside
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * The ids are checked in the same order the fields are declared. For example, if only clMyLogin
   * is absent, the btnTabMyLoginOut lookup succeeds, id then holds R.id.clMyLogin when the block
   * is left, and the message carries that id's full resource name in package:id/name form.
   */
  @NonNull
  public static FragmentTabMyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below with a
    // single break, which skips the constructor call.
    missingId: {
      id = R.id.btnTabMyLoginOut;
      SuperButton btnTabMyLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (btnTabMyLoginOut == null) {
        break missingId;
      }

      id = R.id.clMyLogin;
      SuperConstraintLayout clMyLogin = ViewBindings.findChildViewById(rootView, id);
      if (clMyLogin == null) {
        break missingId;
      }

      id = R.id.itemViewMyAboutUs;
      PersonalCenterItemView itemViewMyAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyAboutUs == null) {
        break missingId;
      }

      id = R.id.itemViewMyCloseAccount;
      PersonalCenterItemView itemViewMyCloseAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyCloseAccount == null) {
        break missingId;
      }

      id = R.id.itemViewMyContactService;
      PersonalCenterItemView itemViewMyContactService = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyContactService == null) {
        break missingId;
      }

      id = R.id.itemViewMyFeedback;
      PersonalCenterItemView itemViewMyFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyFeedback == null) {
        break missingId;
      }

      id = R.id.itemViewMyOrder;
      PersonalCenterItemView itemViewMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyOrder == null) {
        break missingId;
      }

      id = R.id.itemViewMyVipCenter;
      PersonalCenterItemView itemViewMyVipCenter = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyVipCenter == null) {
        break missingId;
      }

      id = R.id.itemViewMyYhxy;
      PersonalCenterItemView itemViewMyYhxy = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyYhxy == null) {
        break missingId;
      }

      id = R.id.itemViewMyYszc;
      PersonalCenterItemView itemViewMyYszc = ViewBindings.findChildViewById(rootView, id);
      if (itemViewMyYszc == null) {
        break missingId;
      }

      id = R.id.itemViewSynchronized;
      PersonalCenterItemView itemViewSynchronized = ViewBindings.findChildViewById(rootView, id);
      if (itemViewSynchronized == null) {
        break missingId;
      }

      id = R.id.ivTabMyUserPhoto;
      ShapeableImageView ivTabMyUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTabMyUserPhoto == null) {
        break missingId;
      }

      id = R.id.tvMyAlreadyQuestionCount;
      TextView tvMyAlreadyQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAlreadyQuestionCount == null) {
        break missingId;
      }

      id = R.id.tvMyCurrentKeMuName;
      TextView tvMyCurrentKeMuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCurrentKeMuName == null) {
        break missingId;
      }

      id = R.id.tvMyCurrentStudyMode;
      TextView tvMyCurrentStudyMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCurrentStudyMode == null) {
        break missingId;
      }

      id = R.id.tvMyRightPercent;
      TextView tvMyRightPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRightPercent == null) {
        break missingId;
      }

      id = R.id.tvMyRightQuestionCount;
      TextView tvMyRightQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRightQuestionCount == null) {
        break missingId;
      }

      id = R.id.tvMyTotalQuestionCount;
      TextView tvMyTotalQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTotalQuestionCount == null) {
        break missingId;
      }

      id = R.id.tvTabMyCollection;
      TextView tvTabMyCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyCollection == null) {
        break missingId;
      }

      id = R.id.tvTabMyMistakes;
      TextView tvTabMyMistakes = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyMistakes == null) {
        break missingId;
      }

      id = R.id.tvTabMyNotes;
      TextView tvTabMyNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyNotes == null) {
        break missingId;
      }

      id = R.id.tvTabMyPractiseHistory;
      TextView tvTabMyPractiseHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyPractiseHistory == null) {
        break missingId;
      }

      id = R.id.tvTabMyRemindText;
      TextView tvTabMyRemindText = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyRemindText == null) {
        break missingId;
      }

      id = R.id.tvTabMyUserName;
      TextView tvTabMyUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMyUserName == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned non-null. The cast of rootView to
      // LinearLayout is applied here, after the lookups.
      return new FragmentTabMyBinding((LinearLayout) rootView, btnTabMyLoginOut, clMyLogin,
          itemViewMyAboutUs, itemViewMyCloseAccount, itemViewMyContactService, itemViewMyFeedback,
          itemViewMyOrder, itemViewMyVipCenter, itemViewMyYhxy, itemViewMyYszc, itemViewSynchronized,
          ivTabMyUserPhoto, tvMyAlreadyQuestionCount, tvMyCurrentKeMuName, tvMyCurrentStudyMode,
          tvMyRightPercent, tvMyRightQuestionCount, tvMyTotalQuestionCount, tvTabMyCollection,
          tvTabMyMistakes, tvTabMyNotes, tvTabMyPractiseHistory, tvTabMyRemindText, tvTabMyUserName);
    }
    // id still holds the last value assigned inside the block, which is the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate overloads never
    // receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
