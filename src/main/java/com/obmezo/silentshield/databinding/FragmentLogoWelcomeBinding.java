/*
 * Wraps the fragment_logo_welcome layout, whose root FrameLayout is itself the only bound view.
 * Unlike the bindings that look up children, bind does no id search. It casts the root and stores
 * it twice, as the root and as the fragmentLogoWelcome field.
 */
package com.obmezo.silentshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmezo.silentshield.R;

public final class FragmentLogoWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, exposed as a public field.
   */
  @NonNull
  public final FrameLayout fragmentLogoWelcome;

  private FragmentLogoWelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentLogoWelcome) {
    this.rootView = rootView;
    this.fragmentLogoWelcome = fragmentLogoWelcome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogoWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_logo_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoWelcomeBinding bind(@NonNull View rootView) {
    // The check is explicit because casting null succeeds in Java, so without it the binding would
    // hold nulls despite the annotations.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout fragmentLogoWelcome = (FrameLayout) rootView;

    return new FragmentLogoWelcomeBinding((FrameLayout) rootView, fragmentLogoWelcome);
  }
}
