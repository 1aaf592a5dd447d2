/*
 * Fills the filter dialog holder's six view fields by finding each view by id inside the inflated
 * dialog root, and clears them all again on unbind.
 */
package com.galbeto.me_you.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appyvet.rangebar.RangeBar;
import com.galbeto.me_you.R;

public class UserListActivity$ViewHolder_ViewBinding implements Unbinder {
	private UserListActivity.ViewHolder target;

	/**
	 * Each lookup is required: a missing view or one of another type fails at once with an
	 * exception whose message names the field in the quoted string, so the dialog layout must
	 * contain all six ids.
	 */
	public UserListActivity$ViewHolder_ViewBinding(UserListActivity.ViewHolder target, View source) {
		this.target = target;

		target.rangeBar = Utils.findRequiredViewAsType(source, R.id.rang, "field 'rangeBar'", RangeBar.class);
		target.selectedAge = Utils.findRequiredViewAsType(source, R.id.selectedAge, "field 'selectedAge'", TextView.class);
		target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", RadioGroup.class);
		target.lookingFor = Utils.findRequiredViewAsType(source, R.id.lookingFor, "field 'lookingFor'", RadioGroup.class);
		target.india = Utils.findRequiredViewAsType(source, R.id.india, "field 'india'", RadioButton.class);
		target.online = Utils.findRequiredViewAsType(source, R.id.online, "field 'online'", CheckBox.class);
	}

	@Override
	public void unbind() {
		UserListActivity.ViewHolder target = this.target;
		// Unbinding may happen only once; the target is nulled first, so a second call finds null
		// and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rangeBar = null;
		target.selectedAge = null;
		target.country = null;
		target.lookingFor = null;
		target.india = null;
		target.online = null;
	}
}
