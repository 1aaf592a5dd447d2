/*
 * ButterKnife binding that sets SenderTextViewHolder's text and time from a source view and clears
 * them in unbind().
 */
package com.galbeto.me_you.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class SenderTextViewHolder_ViewBinding implements Unbinder {
  private SenderTextViewHolder target;

  public SenderTextViewHolder_ViewBinding(SenderTextViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view has the wrong class.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    SenderTextViewHolder target = this.target;
    // Only the first unbind() passes this check, because target is nulled just after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.time = null;
  }
}
