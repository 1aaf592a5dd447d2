/*
 * ButterKnife binding that sets ReceiverTextViewHolder's text and time from a source view and
 * nulls them in unbind().
 */
package com.galbeto.me_you.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class ReceiverTextViewHolder_ViewBinding implements Unbinder {
  private ReceiverTextViewHolder target;

  public ReceiverTextViewHolder_ViewBinding(ReceiverTextViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view belongs to another class.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceiverTextViewHolder target = this.target;
    // Only the first unbind() gets past this check, since target is nulled just after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.time = null;
  }
}
