/*
 * Holds the fragment_language_list_dialog layout's FrameLayout root and its single ListView with
 * id list_view. inflate builds the tree and passes it to bind. bind either finds the ListView and
 * returns the binding, or it throws, naming the missing id.
 */
package com.obmezo.silentshield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmezo.silentshield.R;

public final class FragmentLanguageListDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds only the ListView. Filling it with items is left to the code that owns the binding.
   */
  @NonNull
  public final ListView listView;

  private FragmentLanguageListDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_language_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageListDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view, the labeled block has one exit. Either the ListView is found
      // and returned, or the break leads to the exception with id still equal to list_view.
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new FragmentLanguageListDialogBinding((FrameLayout) rootView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
