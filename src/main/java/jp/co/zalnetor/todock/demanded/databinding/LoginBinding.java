/*
 * Binds the login layout, a ConstraintLayout root, to typed final fields for its two Buttons, a
 * CheckBox, a nested ConstraintLayout, four EditTexts, three RadioButtons and seven TextViews.
 * inflate builds the view tree and passes its root to bind, which must find all eighteen children
 * before the private constructor runs. The first child that is missing ends the search with an
 * exception that names it. The fields only hold references, and reading or changing the inputs is
 * left to whatever code holds the binding.
 */
package jp.co.zalnetor.todock.demanded.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.zalnetor.todock.demanded.R;

public final class LoginBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts it to ConstraintLayout only after every
   * child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btClear;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final CheckBox cbSsl;

  /**
   * A ConstraintLayout below the root, separate from rootView. It is found by id like the other
   * children, and findChildViewById also reaches views nested inside containers like this one.
   */
  @NonNull
  public final ConstraintLayout clUrl;

  /**
   * R.id constants are shared across the app, so et_centercd and lb_centercd are the same ids that
   * ItemSearchBinding uses. Each bind searches only beneath its own root, so the shared ids do not
   * collide.
   */
  @NonNull
  public final EditText etCentercd;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etStaffcd;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final TextView lbCentercd;

  @NonNull
  public final TextView lbPassword;

  @NonNull
  public final TextView lbStaffcd;

  @NonNull
  public final TextView lbUrl;

  @NonNull
  public final TextView lbVersion;

  @NonNull
  public final TextView passwordSetting;

  @NonNull
  public final RadioButton rbStageDev;

  @NonNull
  public final RadioButton rbStageRelease;

  @NonNull
  public final RadioButton rbStageStage;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private. It is reached only from bind, after all eighteen lookups returned non-null, so every
   * final field it sets is non-null.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btClear,
      @NonNull Button btLogin, @NonNull CheckBox cbSsl, @NonNull ConstraintLayout clUrl,
      @NonNull EditText etCentercd, @NonNull EditText etPassword, @NonNull EditText etStaffcd,
      @NonNull EditText etUrl, @NonNull TextView lbCentercd, @NonNull TextView lbPassword,
      @NonNull TextView lbStaffcd, @NonNull TextView lbUrl, @NonNull TextView lbVersion,
      @NonNull TextView passwordSetting, @NonNull RadioButton rbStageDev,
      @NonNull RadioButton rbStageRelease, @NonNull RadioButton rbStageStage,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btClear = btClear;
    this.btLogin = btLogin;
    this.cbSsl = cbSsl;
    this.clUrl = clUrl;
    this.etCentercd = etCentercd;
    this.etPassword = etPassword;
    this.etStaffcd = etStaffcd;
    this.etUrl = etUrl;
    this.lbCentercd = lbCentercd;
    this.lbPassword = lbPassword;
    this.lbStaffcd = lbStaffcd;
    this.lbUrl = lbUrl;
    this.lbVersion = lbVersion;
    this.passwordSetting = passwordSetting;
    this.rbStageDev = rbStageDev;
    this.rbStageRelease = rbStageRelease;
    this.rbStageStage = rbStageStage;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching, so the root receives no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate's return value as the login root rather than the parent.
    // Attaching is done separately below, when asked for.
    View root = inflater.inflate(R.layout.login, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was not found.
    // The order here decides which id is reported when several views are missing.
    missingId: {
      id = R.id.bt_clear;
      // findChildViewById returns null when nothing beneath rootView has this id. A match of the
      // wrong class throws ClassCastException at this assignment instead of breaking out.
      Button btClear = ViewBindings.findChildViewById(rootView, id);
      if (btClear == null) {
        break missingId;
      }

      id = R.id.bt_login;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.cb_ssl;
      CheckBox cbSsl = ViewBindings.findChildViewById(rootView, id);
      if (cbSsl == null) {
        break missingId;
      }

      id = R.id.cl_url;
      // A view with id cl_url must be a ConstraintLayout or a subclass, or the implicit cast here
      // throws.
      ConstraintLayout clUrl = ViewBindings.findChildViewById(rootView, id);
      if (clUrl == null) {
        break missingId;
      }

      id = R.id.et_centercd;
      EditText etCentercd = ViewBindings.findChildViewById(rootView, id);
      if (etCentercd == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_staffcd;
      EditText etStaffcd = ViewBindings.findChildViewById(rootView, id);
      if (etStaffcd == null) {
        break missingId;
      }

      id = R.id.et_url;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.lb_centercd;
      TextView lbCentercd = ViewBindings.findChildViewById(rootView, id);
      if (lbCentercd == null) {
        break missingId;
      }

      id = R.id.lb_password;
      TextView lbPassword = ViewBindings.findChildViewById(rootView, id);
      if (lbPassword == null) {
        break missingId;
      }

      id = R.id.lb_staffcd;
      TextView lbStaffcd = ViewBindings.findChildViewById(rootView, id);
      if (lbStaffcd == null) {
        break missingId;
      }

      id = R.id.lb_url;
      TextView lbUrl = ViewBindings.findChildViewById(rootView, id);
      if (lbUrl == null) {
        break missingId;
      }

      id = R.id.lb_version;
      TextView lbVersion = ViewBindings.findChildViewById(rootView, id);
      if (lbVersion == null) {
        break missingId;
      }

      id = R.id.password_setting;
      TextView passwordSetting = ViewBindings.findChildViewById(rootView, id);
      if (passwordSetting == null) {
        break missingId;
      }

      id = R.id.rb_stage_dev;
      // The three RadioButtons are looked up independently. This class neither groups them nor
      // checks which one is selected.
      RadioButton rbStageDev = ViewBindings.findChildViewById(rootView, id);
      if (rbStageDev == null) {
        break missingId;
      }

      id = R.id.rb_stage_release;
      RadioButton rbStageRelease = ViewBindings.findChildViewById(rootView, id);
      if (rbStageRelease == null) {
        break missingId;
      }

      id = R.id.rb_stage_stage;
      RadioButton rbStageStage = ViewBindings.findChildViewById(rootView, id);
      if (rbStageStage == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Runs only when all eighteen children were found. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LoginBinding((ConstraintLayout) rootView, btClear, btLogin, cbSsl, clUrl,
          etCentercd, etPassword, etStaffcd, etUrl, lbCentercd, lbPassword, lbStaffcd, lbUrl,
          lbVersion, passwordSetting, rbStageDev, rbStageRelease, rbStageStage, tvVersion);
    }
    // Resolves the stored id to its package:type/entry name, for example one ending in
    // id/et_password, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than null being returned, which keeps the @NonNull return
    // true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
