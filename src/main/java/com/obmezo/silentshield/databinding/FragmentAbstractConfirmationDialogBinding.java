/*
 * Binds the fragment_abstract_confirmation_dialog layout: a FrameLayout root holding a header
 * ImageView and four TextViews for a title, a subtitle and two buttons. Both inflate overloads end
 * in bind. bind resolves the five ids in order and throws on the first one that is absent, so code
 * using the binding can read every field without null checks.
 */
package com.obmezo.silentshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmezo.silentshield.R;

public final class FragmentAbstractConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headerImage;

  /**
   * mainButton and skipButton are typed TextView, so any TextView subclass in the layout,
   * including Button, satisfies the lookup.
   */
  @NonNull
  public final TextView mainButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentAbstractConfirmationDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView headerImage, @NonNull TextView mainButton, @NonNull TextView skipButton,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.mainButton = mainButton;
    this.skipButton = skipButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbstractConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbstractConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_abstract_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbstractConfirmationDialogBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so after a break the code below knows which view was
    // missing. The fields are assigned only in the final return, so a binding never exists half
    // filled.
    int id;
    missingId: {
      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.main_button;
      TextView mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentAbstractConfirmationDialogBinding((FrameLayout) rootView, headerImage,
          mainButton, skipButton, subtitle, title);
    }
    // getResourceName turns the int id into a readable name for the exception message. An id
    // unknown to the resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
