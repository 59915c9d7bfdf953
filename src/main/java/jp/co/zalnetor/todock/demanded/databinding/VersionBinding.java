/*
 * Gives typed access to the version layout's ConstraintLayout root and its six children: btClose,
 * lbVersion, lloRows, pbProgress, tvAppname and tvVersion. Both inflate overloads delegate to
 * bind. bind checks each child in declaration order and either builds the binding through the
 * private constructor or throws an exception naming the first missing id. A binding never changes
 * after construction, so a caller keeps one binding per inflated tree.
 */
package jp.co.zalnetor.todock.demanded.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.zalnetor.todock.demanded.R;

public final class VersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btClose;

  @NonNull
  public final TextView lbVersion;

  /**
   * This uses the same id constant as SavedSearchBinding.lloRows. Each binding resolves it
   * separately under its own root.
   */
  @NonNull
  public final LinearLayout lloRows;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvAppname;

  @NonNull
  public final TextView tvVersion;

  private VersionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btClose,
      @NonNull TextView lbVersion, @NonNull LinearLayout lloRows, @NonNull ProgressBar pbProgress,
      @NonNull TextView tvAppname, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.lbVersion = lbVersion;
    this.lloRows = lloRows;
    this.pbProgress = pbProgress;
    this.tvAppname = tvAppname;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Here parent only supplies LayoutParams. Inflating with attachToRoot true would return the
    // parent instead of the layout root. Attaching explicitly afterwards guarantees that bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Example: if pb_progress alone is absent, the block breaks after three successful lookups
    // with id equal to R.id.pb_progress, and the exception names that entry.
    missingId: {
      id = R.id.bt_close;
      Button btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.lb_version;
      TextView lbVersion = ViewBindings.findChildViewById(rootView, id);
      if (lbVersion == null) {
        break missingId;
      }

      id = R.id.llo_rows;
      LinearLayout lloRows = ViewBindings.findChildViewById(rootView, id);
      if (lloRows == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      TextView tvAppname = ViewBindings.findChildViewById(rootView, id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. The children are stored in
      // the same order they were checked.
      return new VersionBinding((ConstraintLayout) rootView, btClose, lbVersion, lloRows, pbProgress,
          tvAppname, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
