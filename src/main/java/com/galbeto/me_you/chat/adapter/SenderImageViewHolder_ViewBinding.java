/*
 * ButterKnife binding that fills SenderImageViewHolder's image and time fields from a source view
 * and nulls them again in unbind().
 */
package com.galbeto.me_you.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class SenderImageViewHolder_ViewBinding implements Unbinder {
  private SenderImageViewHolder target;

  public SenderImageViewHolder_ViewBinding(SenderImageViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing from source or the view found has another class.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    SenderImageViewHolder target = this.target;
    // A repeated unbind() fails here, since the next line clears target on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.time = null;
  }
}
