/*
 * Wraps the block_log_recycleview_item layout: a FrameLayout root with three TextViews, an
 * ImageView and a SwitchButton from com.suke.widget, each exposed as a public final field. inflate
 * creates the tree and calls bind. bind finds the five children by id in a fixed order and builds
 * the binding only when all of them are present. A binding therefore never holds a null view, and
 * callers read the fields instead of repeating lookups.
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
import com.suke.widget.SwitchButton;

public final class BlockLogRecycleviewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView blocklogItemBrowser;

  @NonNull
  public final TextView blocklogItemCount;

  @NonNull
  public final ImageView blocklogItemIcon;

  @NonNull
  public final SwitchButton blocklogItemSwitch;

  @NonNull
  public final TextView blocklogItemTitle;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private BlockLogRecycleviewItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView blocklogItemBrowser, @NonNull TextView blocklogItemCount,
      @NonNull ImageView blocklogItemIcon, @NonNull SwitchButton blocklogItemSwitch,
      @NonNull TextView blocklogItemTitle) {
    this.rootView = rootView;
    this.blocklogItemBrowser = blocklogItemBrowser;
    this.blocklogItemCount = blocklogItemCount;
    this.blocklogItemIcon = blocklogItemIcon;
    this.blocklogItemSwitch = blocklogItemSwitch;
    this.blocklogItemTitle = blocklogItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockLogRecycleviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockLogRecycleviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because inflate would then return
    // the parent rather than the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.block_log_recycleview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockLogRecycleviewItemBinding bind(@NonNull View rootView) {
    // id holds the id being checked. When a lookup fails, the labeled break leaves the block with
    // id still naming that view, so the error reports the first missing one. Example: if the count
    // TextView is absent, the browser check passes and id becomes blocklog_item_count. That lookup
    // returns null and the break fires, so the icon, switch and title ids are never looked up.
    int id;
    missingId: {
      id = R.id.blocklog_item_browser;
      TextView blocklogItemBrowser = ViewBindings.findChildViewById(rootView, id);
      if (blocklogItemBrowser == null) {
        break missingId;
      }

      id = R.id.blocklog_item_count;
      TextView blocklogItemCount = ViewBindings.findChildViewById(rootView, id);
      if (blocklogItemCount == null) {
        break missingId;
      }

      id = R.id.blocklog_item_icon;
      ImageView blocklogItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (blocklogItemIcon == null) {
        break missingId;
      }

      id = R.id.blocklog_item_switch;
      SwitchButton blocklogItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blocklogItemSwitch == null) {
        break missingId;
      }

      id = R.id.blocklog_item_title;
      TextView blocklogItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (blocklogItemTitle == null) {
        break missingId;
      }

      return new BlockLogRecycleviewItemBinding((FrameLayout) rootView, blocklogItemBrowser,
          blocklogItemCount, blocklogItemIcon, blocklogItemSwitch, blocklogItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
