/*
 * Gives typed access to the fragment_login_dialog layout: a FrameLayout root with a Button, an
 * EditText for email, a Material TextInputLayout, and privacy-policy and terms-of-service
 * TextViews. inflate creates the view tree and calls bind. bind fetches the five children by id in
 * order and builds the binding only if none is missing. Reading the input or reacting to clicks is
 * left to the code holding the binding.
 */
package com.obmezo.silentshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmezo.silentshield.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  /**
   * email and textInputLayout are looked up by separate ids in the subtrees under the root, so the
   * EditText is found whether or not it sits inside the TextInputLayout.
   */
  @NonNull
  public final EditText email;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final TextInputLayout textInputLayout;

  private FragmentLoginDialogBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull EditText email, @NonNull TextView privacyPolicy, @NonNull TextView termsOfService,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.button = button;
    this.email = email;
    this.privacyPolicy = privacyPolicy;
    this.termsOfService = termsOfService;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false). The caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginDialogBinding bind(@NonNull View rootView) {
    int id;
    // id always names the view being checked, so the break can report it. The checks run in the
    // order button, email, privacy_policy, terms_of_service, text_input_layout.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.terms_of_service;
      TextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      return new FragmentLoginDialogBinding((FrameLayout) rootView, button, email, privacyPolicy,
          termsOfService, textInputLayout);
    }
    // The error text is built from the resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
