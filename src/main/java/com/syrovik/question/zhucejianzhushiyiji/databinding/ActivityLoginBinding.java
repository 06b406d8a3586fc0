/*
 * Binds the activity_login layout, whose root is a LinearLayout, to typed fields for the login
 * button, the two text fields and an included agreement section. Both inflate overloads end in
 * bind. bind checks the children in a fixed order: btnLogin, etLoginPassword, etLoginPhone, then
 * the include. A missing view throws a NullPointerException with its resource name; the included
 * view's root is then bound as a nested IncludeUserAgreementBinding.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etLoginPhone;

  /**
   * A nested binding whose own fields hold the views inside the included layout.
   */
  @NonNull
  public final IncludeUserAgreementBinding includeUserAgreementLogin;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText etLoginPassword, @NonNull EditText etLoginPhone,
      @NonNull IncludeUserAgreementBinding includeUserAgreementLogin) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPhone = etLoginPhone;
    this.includeUserAgreementLogin = includeUserAgreementLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without a parent; the caller is responsible for adding getRoot to
    // the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // The id of each lookup is recorded before the search, so a break leaves the missing view's id
    // in place for the error message.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etLoginPassword;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.etLoginPhone;
      EditText etLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPhone == null) {
        break missingId;
      }

      id = R.id.includeUserAgreementLogin;
      View includeUserAgreementLogin = ViewBindings.findChildViewById(rootView, id);
      if (includeUserAgreementLogin == null) {
        break missingId;
      }
      // The included root is bound by its own bind, which throws in the same way if any view it
      // requires is missing from the include.
      IncludeUserAgreementBinding binding_includeUserAgreementLogin = IncludeUserAgreementBinding.bind(includeUserAgreementLogin);

      // The cast requires the root of activity_login to be a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, etLoginPassword,
          etLoginPhone, binding_includeUserAgreementLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
