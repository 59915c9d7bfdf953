/*
 * Binds the main layout, whose root is a CoordinatorLayout, to four typed final fields: an
 * AppBarLayout, a FragmentContainerView, a ProgressBar and an AndroidX Toolbar. inflate creates
 * the view tree and hands its root to bind. bind builds an instance only when all four children
 * are found, and otherwise throws with the missing id.
 */
package jp.co.zalnetor.todock.demanded.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.co.zalnetor.todock.demanded.R;

public final class MainBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout, which is what getRoot returns. bind casts the root to this class,
   * so a root of any other class throws ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FragmentContainerView fcv;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * This is the androidx.appcompat Toolbar. A platform android.widget.Toolbar under this id would
   * fail the implicit cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private MainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FragmentContainerView fcv, @NonNull ProgressBar pbProgress,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fcv = fcv;
    this.pbProgress = pbProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root and not the parent.
    // Attaching follows via addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each lookup, so after a break it holds the id that was not found. With
    // several missing, the first in this order is reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fcv;
      FragmentContainerView fcv = ViewBindings.findChildViewById(rootView, id);
      if (fcv == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed.
      return new MainBinding((CoordinatorLayout) rootView, appbar, fcv, pbProgress, toolbar);
    }
    // Turns the id into its package:type/entry name, for example one ending in id/toolbar, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
