/*
 * Binds the version_row layout, a ConstraintLayout holding four TextViews: lbVersion,
 * tvRowHistory, tvRowReleasedate and tvRowVersionno. bind resolves them in that order under the
 * given root and throws with the resource name of the first missing id. Otherwise the private
 * constructor stores the views in final fields. Each inflate call creates a fresh row tree,
 * optionally added to a parent, and returns an independent binding for that tree.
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

public final class VersionRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lbVersion;

  @NonNull
  public final TextView tvRowHistory;

  @NonNull
  public final TextView tvRowReleasedate;

  @NonNull
  public final TextView tvRowVersionno;

  private VersionRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lbVersion,
      @NonNull TextView tvRowHistory, @NonNull TextView tvRowReleasedate,
      @NonNull TextView tvRowVersionno) {
    this.rootView = rootView;
    this.lbVersion = lbVersion;
    this.tvRowHistory = tvRowHistory;
    this.tvRowReleasedate = tvRowReleasedate;
    this.tvRowVersionno = tvRowVersionno;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the row LayoutParams suited to that parent even when attachToParent is
    // false. When it is true, addView appends the row after the parent's existing children, and
    // the returned binding still refers to the row root rather than the parent.
    View root = inflater.inflate(R.layout.version_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // lb_version is the same id constant that VersionBinding looks up. Because the search is
      // limited to this row's root, each row binding gets its own label view.
      id = R.id.lb_version;
      TextView lbVersion = ViewBindings.findChildViewById(rootView, id);
      if (lbVersion == null) {
        break missingId;
      }

      id = R.id.tv_row_history;
      TextView tvRowHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvRowHistory == null) {
        break missingId;
      }

      id = R.id.tv_row_releasedate;
      TextView tvRowReleasedate = ViewBindings.findChildViewById(rootView, id);
      if (tvRowReleasedate == null) {
        break missingId;
      }

      id = R.id.tv_row_versionno;
      TextView tvRowVersionno = ViewBindings.findChildViewById(rootView, id);
      if (tvRowVersionno == null) {
        break missingId;
      }

      // Reaching this line means all four lookups succeeded. A root of any type other than
      // ConstraintLayout fails at this cast with ClassCastException.
      return new VersionRowBinding((ConstraintLayout) rootView, lbVersion, tvRowHistory,
          tvRowReleasedate, tvRowVersionno);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
