/*
 * Binds the activity's list and toolbar fields from its content view, failing with an exception if
 * either view is missing or of the wrong type, and nulls both on unbind.
 */
package com.galbeto.me_you.user;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class UserListActivity_ViewBinding implements Unbinder {
	private UserListActivity target;

	public UserListActivity_ViewBinding(UserListActivity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", SuperRecyclerView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		UserListActivity target = this.target;
		// Unbinding is allowed once; the target is cleared first, so a repeat call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.toolbar = null;
	}
}
