/*
 * Wraps the saved_search layout so callers get typed, non-null references to its root
 * ConstraintLayout and twenty-one child views: one Button, five EditTexts, twelve TextViews, two
 * LinearLayouts and one Spinner. Both inflate overloads end in bind, and bind is the only place an
 * instance is built. It looks up every child id under the given root and either returns a fully
 * populated binding or throws. A caller therefore inflates once, or passes an already inflated
 * view to bind, then keeps the binding, places getRoot in the view tree and works through the
 * public fields.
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

public final class SavedSearchBinding implements ViewBinding {
  /**
   * This is the inflated layout root. It is kept private and exposed only through getRoot, and its
   * ConstraintLayout type is fixed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSearch;

  @NonNull
  public final EditText etBlockcd;

  @NonNull
  public final EditText etCentercd;

  @NonNull
  public final EditText etCoursecd;

  @NonNull
  public final EditText etMembercd;

  @NonNull
  public final EditText etOrderno;

  @NonNull
  public final TextView lbBlockcd;

  @NonNull
  public final TextView lbCentercd;

  @NonNull
  public final TextView lbCoursecd;

  @NonNull
  public final TextView lbMembercd;

  @NonNull
  public final TextView lbOrderno;

  @NonNull
  public final TextView lbSearchcount;

  @NonNull
  public final TextView lbWeekno;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout lloRows;

  @NonNull
  public final Spinner snWeeknos;

  @NonNull
  public final TextView tvApproval;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvHeaderMember;

  @NonNull
  public final TextView tvHeaderOrderno;

  @NonNull
  public final TextView tvHeaderProduct;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * every argument for null. Every field is final and assigned once, so a binding never switches
   * to a different view tree.
   */
  private SavedSearchBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSearch,
      @NonNull EditText etBlockcd, @NonNull EditText etCentercd, @NonNull EditText etCoursecd,
      @NonNull EditText etMembercd, @NonNull EditText etOrderno, @NonNull TextView lbBlockcd,
      @NonNull TextView lbCentercd, @NonNull TextView lbCoursecd, @NonNull TextView lbMembercd,
      @NonNull TextView lbOrderno, @NonNull TextView lbSearchcount, @NonNull TextView lbWeekno,
      @NonNull LinearLayout llTitle, @NonNull LinearLayout lloRows, @NonNull Spinner snWeeknos,
      @NonNull TextView tvApproval, @NonNull TextView tvCount, @NonNull TextView tvHeaderMember,
      @NonNull TextView tvHeaderOrderno, @NonNull TextView tvHeaderProduct) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.etBlockcd = etBlockcd;
    this.etCentercd = etCentercd;
    this.etCoursecd = etCoursecd;
    this.etMembercd = etMembercd;
    this.etOrderno = etOrderno;
    this.lbBlockcd = lbBlockcd;
    this.lbCentercd = lbCentercd;
    this.lbCoursecd = lbCoursecd;
    this.lbMembercd = lbMembercd;
    this.lbOrderno = lbOrderno;
    this.lbSearchcount = lbSearchcount;
    this.lbWeekno = lbWeekno;
    this.llTitle = llTitle;
    this.lloRows = lloRows;
    this.snWeeknos = snWeeknos;
    this.tvApproval = tvApproval;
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
   * With no parent, the root gets no LayoutParams from a container, so its sizing depends on
   * whatever the caller later adds it to.
   */
  @NonNull
  public static SavedSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavedSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build LayoutParams of the
    // parent's type without adding the view yet. The explicit addView below does the attaching.
    // When attachToParent is true, parent must be non-null for that addView call.
    View root = inflater.inflate(R.layout.saved_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child is found with ViewBindings.findChildViewById, which searches only beneath rootView.
   * Because of that, id constants that other layouts also use, such as llo_rows in the version
   * layout, resolve within this tree alone.
   */
  @NonNull
  public static SavedSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // id is overwritten before each lookup, so after a break it holds the id that failed. The
    // lookups run in a fixed order, so if both et_blockcd and tv_count are absent, only et_blockcd
    // is reported.
    missingId: {
      id = R.id.bt_search;
      Button btSearch = ViewBindings.findChildViewById(rootView, id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.et_blockcd;
      EditText etBlockcd = ViewBindings.findChildViewById(rootView, id);
      if (etBlockcd == null) {
        break missingId;
      }

      id = R.id.et_centercd;
      EditText etCentercd = ViewBindings.findChildViewById(rootView, id);
      if (etCentercd == null) {
        break missingId;
      }

      id = R.id.et_coursecd;
      EditText etCoursecd = ViewBindings.findChildViewById(rootView, id);
      if (etCoursecd == null) {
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

      id = R.id.lb_blockcd;
      TextView lbBlockcd = ViewBindings.findChildViewById(rootView, id);
      if (lbBlockcd == null) {
        break missingId;
      }

      id = R.id.lb_centercd;
      TextView lbCentercd = ViewBindings.findChildViewById(rootView, id);
      if (lbCentercd == null) {
        break missingId;
      }

      id = R.id.lb_coursecd;
      TextView lbCoursecd = ViewBindings.findChildViewById(rootView, id);
      if (lbCoursecd == null) {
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

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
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

      id = R.id.tv_approval;
      TextView tvApproval = ViewBindings.findChildViewById(rootView, id);
      if (tvApproval == null) {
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

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new SavedSearchBinding((ConstraintLayout) rootView, btSearch, etBlockcd, etCentercd,
          etCoursecd, etMembercd, etOrderno, lbBlockcd, lbCentercd, lbCoursecd, lbMembercd,
          lbOrderno, lbSearchcount, lbWeekno, llTitle, lloRows, snWeeknos, tvApproval, tvCount,
          tvHeaderMember, tvHeaderOrderno, tvHeaderProduct);
    }
    // This point is reached only through a break. getResourceName turns the numeric id into its
    // package:id/name form, so the message names the view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
