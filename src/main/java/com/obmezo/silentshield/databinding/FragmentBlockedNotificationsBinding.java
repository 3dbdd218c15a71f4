/*
 * Exposes the views of the fragment_blocked_notifications layout: a ConstraintLayout root with a
 * header FrameLayout, a back-arrow ImageButton, title and hint TextViews, and a RecyclerView. A
 * caller inflates through inflate or wraps an existing tree with bind. bind checks the five
 * children in a set order and throws a NullPointerException naming the first missing id, so a
 * returned binding has all fields filled.
 */
package com.obmezo.silentshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmezo.silentshield.R;

public final class FragmentBlockedNotificationsBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton blockedNotificationsFragmentBackArrow;

  @NonNull
  public final TextView blockedNotificationsFragmentHintLabel;

  @NonNull
  public final FrameLayout header;

  /**
   * Only the view is held here. This class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView titleLabel;

  private FragmentBlockedNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton blockedNotificationsFragmentBackArrow,
      @NonNull TextView blockedNotificationsFragmentHintLabel, @NonNull FrameLayout header,
      @NonNull RecyclerView recyclerview, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.blockedNotificationsFragmentBackArrow = blockedNotificationsFragmentBackArrow;
    this.blockedNotificationsFragmentHintLabel = blockedNotificationsFragmentHintLabel;
    this.header = header;
    this.recyclerview = recyclerview;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockedNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockedNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout_ attributes be read against
    // the parent's layout params, while the flag below decides whether to attach.
    View root = inflater.inflate(R.layout.fragment_blocked_notifications, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockedNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blocked_notifications_fragment_back_arrow;
      ImageButton blockedNotificationsFragmentBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (blockedNotificationsFragmentBackArrow == null) {
        break missingId;
      }

      id = R.id.blocked_notifications_fragment_hint_label;
      TextView blockedNotificationsFragmentHintLabel = ViewBindings.findChildViewById(rootView, id);
      if (blockedNotificationsFragmentHintLabel == null) {
        break missingId;
      }

      // The lookup searches the subtrees under the root, not only its direct children, so the
      // header FrameLayout may sit inside other groups.
      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, which throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new FragmentBlockedNotificationsBinding((ConstraintLayout) rootView,
          blockedNotificationsFragmentBackArrow, blockedNotificationsFragmentHintLabel, header,
          recyclerview, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
