/*
 * Connects a gallery cell holder to its views. The constructor finds the image and its percent
 * layout in the inflated item view by id and stores them in the holder, failing if either is
 * missing or of another type. unbind clears both fields and may run only once per binding.
 */
package com.galbeto.me_you.other;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class OtherProfileActivity$RecyclerItemViewHolder_ViewBinding implements Unbinder {
  private OtherProfileActivity.RecyclerItemViewHolder target;

  public OtherProfileActivity$RecyclerItemViewHolder_ViewBinding(
      OtherProfileActivity.RecyclerItemViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", PercentRelativeLayout.class);
  }

  @Override
  public void unbind() {
    OtherProfileActivity.RecyclerItemViewHolder target = this.target;
    // target is nulled by the first unbind, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.mainContent = null;
  }
}
