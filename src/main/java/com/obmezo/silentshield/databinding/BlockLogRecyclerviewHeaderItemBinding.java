/*
 * Wraps the block_log_recyclerview_header_item layout, a FrameLayout root holding a TextView with
 * id header_title. inflate builds the tree and hands it to bind. bind can also wrap a tree that
 * was already inflated. In either case bind returns a binding with both references set, or it
 * throws.
 */
package com.obmezo.silentshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmezo.silentshield.R;

public final class BlockLogRecyclerviewHeaderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerTitle;

  private BlockLogRecyclerviewHeaderItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockLogRecyclerviewHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no parent layout params to
    // be read against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockLogRecyclerviewHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_log_recyclerview_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockLogRecyclerviewHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new BlockLogRecyclerviewHeaderItemBinding((FrameLayout) rootView, headerTitle);
    }
    // This point is reached only when the lookup failed. The numeric id becomes its resource name,
    // of the form package:id/header_title, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
