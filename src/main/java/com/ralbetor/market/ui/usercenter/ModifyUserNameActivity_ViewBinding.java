/*
 * Binds the two views that ModifyUserNameActivity uses. The constructor assigns modifyNickname and
 * edit_username from the source view and throws if either id is absent; unbind clears both fields.
 * unbind works once; calling it again throws because target has been set to null.
 */
package com.ralbetor.market.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class ModifyUserNameActivity_ViewBinding implements Unbinder {
  private ModifyUserNameActivity target;

  @UiThread
  public ModifyUserNameActivity_ViewBinding(ModifyUserNameActivity target, View source) {
    this.target = target;

    target.modifyNickname = Utils.findRequiredViewAsType(source, R.id.modify_nickname, "field 'modifyNickname'", TextView.class);
    target.edit_username = Utils.findRequiredViewAsType(source, R.id.username, "field 'edit_username'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyUserNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyNickname = null;
    target.edit_username = null;
  }
}
