/*
 * Binds the menu layout, a ConstraintLayout root with two Buttons, to typed final fields. inflate
 * builds the view tree and passes its root to bind, which checks that both buttons exist before
 * creating the instance.
 */
package jp.co.zalnetor.todock.demanded.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.zalnetor.todock.demanded.R;

public final class MenuBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout once both buttons are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btMenuList;

  @NonNull
  public final Button btMenuSave;

  private MenuBinding(@NonNull ConstraintLayout rootView, @NonNull Button btMenuList,
      @NonNull Button btMenuSave) {
    this.rootView = rootView;
    this.btMenuList = btMenuList;
    this.btMenuSave = btMenuSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the menu root, not the parent, is returned. Attaching happens
    // below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Storing id before each search lets the failing id survive a break. bt_menu_list is checked
    // first, so it is the one reported if both buttons are missing.
    missingId: {
      id = R.id.bt_menu_list;
      Button btMenuList = ViewBindings.findChildViewById(rootView, id);
      if (btMenuList == null) {
        break missingId;
      }

      id = R.id.bt_menu_save;
      Button btMenuSave = ViewBindings.findChildViewById(rootView, id);
      if (btMenuSave == null) {
        break missingId;
      }

      // Reached only when both buttons were found.
      return new MenuBinding((ConstraintLayout) rootView, btMenuList, btMenuSave);
    }
    // Converts the id to its package:type/entry name for the message, for example one ending in
    // id/bt_menu_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
