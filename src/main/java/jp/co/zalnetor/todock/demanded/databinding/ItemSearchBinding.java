/*
 * Holds typed references to the views of the item_search layout, whose root is a ConstraintLayout
 * and whose fifteen required children are buttons, text inputs, a Spinner, text views and a
 * LinearLayout. A caller either calls inflate, which builds the view tree and passes its root to
 * bind, or passes an already inflated root to bind directly. bind looks up every child by id and
 * builds an instance only when all fifteen are found. Otherwise it throws, so no instance ever
 * holds a missing view.
 */
package jp.co.zalnetor.todock.demanded.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.zalnetor.todock.demanded.R;

public final class ItemSearchBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the passed root to ConstraintLayout
   * after all children are found, so a root of another class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the private constructor. Only bind calls that
   * constructor, and only after every lookup returned non-null, so callers may use these fields
   * without null checks.
   */
  @NonNull
  public final Button btSearch;

  @NonNull
  public final EditText etCentercd;

  @NonNull
  public final EditText etMembercd;

  @NonNull
  public final EditText etOrderno;

  @NonNull
  public final TextView lbCentercd;

  @NonNull
  public final TextView lbMembercd;

  @NonNull
  public final TextView lbOrderno;

  @NonNull
  public final TextView lbSearchcount;

  @NonNull
  public final TextView lbWeekno;

  @NonNull
  public final LinearLayout lloRows;

  @NonNull
  public final Spinner snWeeknos;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvHeaderMember;

  @NonNull
  public final TextView tvHeaderOrderno;

  @NonNull
  public final TextView tvHeaderProduct;

  private ItemSearchBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSearch,
      @NonNull EditText etCentercd, @NonNull EditText etMembercd, @NonNull EditText etOrderno,
      @NonNull TextView lbCentercd, @NonNull TextView lbMembercd, @NonNull TextView lbOrderno,
      @NonNull TextView lbSearchcount, @NonNull TextView lbWeekno,
      @NonNull LinearLayout lloRows, @NonNull Spinner snWeeknos, @NonNull TextView tvCount,
      @NonNull TextView tvHeaderMember, @NonNull TextView tvHeaderOrderno,
      @NonNull TextView tvHeaderProduct) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.etCentercd = etCentercd;
    this.etMembercd = etMembercd;
    this.etOrderno = etOrderno;
    this.lbCentercd = lbCentercd;
    this.lbMembercd = lbMembercd;
    this.lbOrderno = lbOrderno;
    this.lbSearchcount = lbSearchcount;
    this.lbWeekno = lbWeekno;
    this.lloRows = lloRows;
    this.snWeeknos = snWeeknos;
    this.tvCount = tvCount;
    this.tvHeaderMember = tvHeaderMember;
    this.tvHeaderOrderno = tvHeaderOrderno;
    this.tvHeaderProduct = tvHeaderProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The new root then receives no layout params
   * from any parent.
   */
  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, even when attachToParent is true. With
    // attachToRoot set, inflate would return the parent instead of the layout's own root, and bind
    // needs that root. Any given parent here only supplies layout params.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that was searched
    // for and not found. Lookups run in the order written, so when several views are missing, only
    // the first in this sequence is reported.
    missingId: {
      id = R.id.bt_search;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id. If a view has this id but is not a Button, the implicit cast on assignment throws
      // ClassCastException instead of taking the missing-view path.
      Button btSearch = ViewBindings.findChildViewById(rootView, id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.et_centercd;
      EditText etCentercd = ViewBindings.findChildViewById(rootView, id);
      if (etCentercd == null) {
        break missingId;
      }

      id = R.id.et_membercd;
      EditText etMembercd = ViewBindings.findChildViewById(rootView, id);
      if (etMembercd == null) {
        break missingId;
      }

      id = R.id.et_orderno;
      EditText etOrderno = ViewBindings.findChildViewById(rootView, id);
      if (etOrderno == null) {
        break missingId;
      }

      id = R.id.lb_centercd;
      TextView lbCentercd = ViewBindings.findChildViewById(rootView, id);
      if (lbCentercd == null) {
        break missingId;
      }

      id = R.id.lb_membercd;
      TextView lbMembercd = ViewBindings.findChildViewById(rootView, id);
      if (lbMembercd == null) {
        break missingId;
      }

      id = R.id.lb_orderno;
      TextView lbOrderno = ViewBindings.findChildViewById(rootView, id);
      if (lbOrderno == null) {
        break missingId;
      }

      id = R.id.lb_searchcount;
      TextView lbSearchcount = ViewBindings.findChildViewById(rootView, id);
      if (lbSearchcount == null) {
        break missingId;
      }

      id = R.id.lb_weekno;
      TextView lbWeekno = ViewBindings.findChildViewById(rootView, id);
      if (lbWeekno == null) {
        break missingId;
      }

      id = R.id.llo_rows;
      LinearLayout lloRows = ViewBindings.findChildViewById(rootView, id);
      if (lloRows == null) {
        break missingId;
      }

      id = R.id.sn_weeknos;
      Spinner snWeeknos = ViewBindings.findChildViewById(rootView, id);
      if (snWeeknos == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_header_member;
      TextView tvHeaderMember = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderMember == null) {
        break missingId;
      }

      id = R.id.tv_header_orderno;
      TextView tvHeaderOrderno = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderOrderno == null) {
        break missingId;
      }

      id = R.id.tv_header_product;
      TextView tvHeaderProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderProduct == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. Because the block ends in a return, the
      // code after it runs only after a break.
      return new ItemSearchBinding((ConstraintLayout) rootView, btSearch, etCentercd, etMembercd,
          etOrderno, lbCentercd, lbMembercd, lbOrderno, lbSearchcount, lbWeekno, lloRows, snWeeknos,
          tvCount, tvHeaderMember, tvHeaderOrderno, tvHeaderProduct);
    }
    // getResourceName turns the integer id into its package:type/entry form, so a missing
    // bt_search is reported with a name ending in id/bt_search. An id absent from the resources
    // makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return true on every path that returns normally.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
