/*
 * Binds the fragment_list layout: a ConstraintLayout root with a header FrameLayout, back-arrow
 * and add-item ImageButtons, title and hint TextViews, and a RecyclerView. The one-argument
 * inflate delegates to the three-argument form, which inflates the root, optionally attaches it,
 * and then calls bind. bind resolves the six ids one after another and stops at the first absent
 * view, so an instance exists only when the whole set was found.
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

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The add-item and back-arrow controls are both typed ImageButton. If either is a different view
   * type in the layout, the assignment in bind fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final ImageButton listFragmentAddItemIcon;

  @NonNull
  public final ImageButton listFragmentBackArrow;

  @NonNull
  public final FrameLayout listFragmentHeader;

  @NonNull
  public final TextView listFragmentHintLabel;

  @NonNull
  public final RecyclerView listFragmentRecyclerview;

  @NonNull
  public final TextView listFragmentTitleLabel;

  /**
   * Private. The only caller is bind, after all six lookups have succeeded.
   */
  private FragmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton listFragmentAddItemIcon, @NonNull ImageButton listFragmentBackArrow,
      @NonNull FrameLayout listFragmentHeader, @NonNull TextView listFragmentHintLabel,
      @NonNull RecyclerView listFragmentRecyclerview, @NonNull TextView listFragmentTitleLabel) {
    this.rootView = rootView;
    this.listFragmentAddItemIcon = listFragmentAddItemIcon;
    this.listFragmentBackArrow = listFragmentBackArrow;
    this.listFragmentHeader = listFragmentHeader;
    this.listFragmentHintLabel = listFragmentHintLabel;
    this.listFragmentRecyclerview = listFragmentRecyclerview;
    this.listFragmentTitleLabel = listFragmentTitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself. With true it would
    // return the parent, and bind would receive the parent instead.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Failure example: every view is present except the hint label. The first three lookups
    // succeed, id is set to list_fragment_hint_label, and that lookup returns null. The break
    // carries that id to the exception, skipping the recyclerview and title checks.
    int id;
    missingId: {
      id = R.id.list_fragment_add_item_icon;
      ImageButton listFragmentAddItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (listFragmentAddItemIcon == null) {
        break missingId;
      }

      id = R.id.list_fragment_back_arrow;
      ImageButton listFragmentBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (listFragmentBackArrow == null) {
        break missingId;
      }

      id = R.id.list_fragment_header;
      FrameLayout listFragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (listFragmentHeader == null) {
        break missingId;
      }

      id = R.id.list_fragment_hint_label;
      TextView listFragmentHintLabel = ViewBindings.findChildViewById(rootView, id);
      if (listFragmentHintLabel == null) {
        break missingId;
      }

      id = R.id.list_fragment_recyclerview;
      RecyclerView listFragmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (listFragmentRecyclerview == null) {
        break missingId;
      }

      id = R.id.list_fragment_title_label;
      TextView listFragmentTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (listFragmentTitleLabel == null) {
        break missingId;
      }

      return new FragmentListBinding((ConstraintLayout) rootView, listFragmentAddItemIcon,
          listFragmentBackArrow, listFragmentHeader, listFragmentHintLabel, listFragmentRecyclerview,
          listFragmentTitleLabel);
    }
    // In that example the message reads "Missing required view with ID: " followed by the resource
    // name of list_fragment_hint_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
