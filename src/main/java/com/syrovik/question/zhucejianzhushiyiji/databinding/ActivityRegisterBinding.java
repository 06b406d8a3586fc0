/*
 * Binds the activity_register layout: a button, three EditText fields and an included section
 * wrapped in its own IncludeUserAgreementBinding, all beneath a LinearLayout root. Inflating
 * creates the tree, then bind resolves each view in a fixed order. It builds the instance only
 * when all five are present; otherwise it throws with the resource name of the first id not found.
 * Callers read the public fields directly.
 */
package com.syrovik.question.zhucejianzhushiyiji.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrovik.question.zhucejianzhushiyiji.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText etRegisterPassword;

  @NonNull
  public final EditText etRegisterPhone;

  @NonNull
  public final EditText etRegisterSurePassword;

  /**
   * Holds a nested binding built from the included view in bind, not the raw View itself.
   */
  @NonNull
  public final IncludeUserAgreementBinding includeUserAgreementRegister;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister,
      @NonNull EditText etRegisterPassword, @NonNull EditText etRegisterPhone,
      @NonNull EditText etRegisterSurePassword,
      @NonNull IncludeUserAgreementBinding includeUserAgreementRegister) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.etRegisterPassword = etRegisterPassword;
    this.etRegisterPhone = etRegisterPhone;
    this.etRegisterSurePassword = etRegisterSurePassword;
    this.includeUserAgreementRegister = includeUserAgreementRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached anywhere; the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etRegisterPassword;
      EditText etRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPassword == null) {
        break missingId;
      }

      id = R.id.etRegisterPhone;
      EditText etRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPhone == null) {
        break missingId;
      }

      id = R.id.etRegisterSurePassword;
      EditText etRegisterSurePassword = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterSurePassword == null) {
        break missingId;
      }

      id = R.id.includeUserAgreementRegister;
      // The include is first found as a plain View, since it can be passed to
      // IncludeUserAgreementBinding.bind only after a null check. Any exception from that call
      // propagates from here rather than through the missingId path.
      View includeUserAgreementRegister = ViewBindings.findChildViewById(rootView, id);
      if (includeUserAgreementRegister == null) {
        break missingId;
      }
      IncludeUserAgreementBinding binding_includeUserAgreementRegister = IncludeUserAgreementBinding.bind(includeUserAgreementRegister);

      return new ActivityRegisterBinding((LinearLayout) rootView, btnRegister, etRegisterPassword,
          etRegisterPhone, etRegisterSurePassword, binding_includeUserAgreementRegister);
    }
    // Reached only by a break, and id still holds the last id searched. With only the phone field
    // absent, the message ends with that field's resource name in the form
    // com.syrovik.question.zhucejianzhushiyiji:id/etRegisterPhone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
