/*
 * Binds the item_search_row layout, a ConstraintLayout root with five TextViews, to typed final
 * fields. inflate creates the view tree and hands its root to bind, and bind may also be given an
 * existing root directly. The private constructor runs only after all five children are found, so
 * each field of an instance is non-null.
 */
package jp.co.zalnetor.todock.demanded.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.zalnetor.todock.demanded.R;

public final class ItemSearchRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRowApproval;

  @NonNull
  public final TextView tvRowMembercd;

  @NonNull
  public final TextView tvRowMembername;

  @NonNull
  public final TextView tvRowOrderno;

  @NonNull
  public final TextView tvRowProduct;

  /**
   * Private, so instances come only from bind, after every argument has been found under the root.
   */
  private ItemSearchRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRowApproval, @NonNull TextView tvRowMembercd,
      @NonNull TextView tvRowMembername, @NonNull TextView tvRowOrderno,
      @NonNull TextView tvRowProduct) {
    this.rootView = rootView;
    this.tvRowApproval = tvRowApproval;
    this.tvRowMembercd = tvRowMembercd;
    this.tvRowMembername = tvRowMembername;
    this.tvRowOrderno = tvRowOrderno;
    this.tvRowProduct = tvRowProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that inflate returns the row's own root rather than the
    // parent. Attaching, when requested, is done by the addView call below, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_search_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Setting id before each search leaves the failing id in place when a break leaves the block.
    // The five lookups run in field order, which decides which id is reported when several are
    // missing.
    missingId: {
      id = R.id.tv_row_approval;
      // Returns null when no view beneath rootView has this id. A view with the id but of another
      // class fails the implicit cast with ClassCastException.
      TextView tvRowApproval = ViewBindings.findChildViewById(rootView, id);
      if (tvRowApproval == null) {
        break missingId;
      }

      id = R.id.tv_row_membercd;
      TextView tvRowMembercd = ViewBindings.findChildViewById(rootView, id);
      if (tvRowMembercd == null) {
        break missingId;
      }

      id = R.id.tv_row_membername;
      TextView tvRowMembername = ViewBindings.findChildViewById(rootView, id);
      if (tvRowMembername == null) {
        break missingId;
      }

      id = R.id.tv_row_orderno;
      TextView tvRowOrderno = ViewBindings.findChildViewById(rootView, id);
      if (tvRowOrderno == null) {
        break missingId;
      }

      id = R.id.tv_row_product;
      TextView tvRowProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvRowProduct == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemSearchRowBinding((ConstraintLayout) rootView, tvRowApproval, tvRowMembercd,
          tvRowMembername, tvRowOrderno, tvRowProduct);
    }
    // The id is converted to its package:type/entry name, for example one ending in
    // id/tv_row_orderno, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
