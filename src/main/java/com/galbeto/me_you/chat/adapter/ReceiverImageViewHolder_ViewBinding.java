/*
 * ButterKnife binding that fills ReceiverImageViewHolder's image and time fields from a source
 * view and clears them again in unbind().
 */
package com.galbeto.me_you.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class ReceiverImageViewHolder_ViewBinding implements Unbinder {
  private ReceiverImageViewHolder target;

  public ReceiverImageViewHolder_ViewBinding(ReceiverImageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and names
    // the field in its message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceiverImageViewHolder target = this.target;
    // A second unbind() fails here, because the line below nulls target on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.time = null;
  }
}
