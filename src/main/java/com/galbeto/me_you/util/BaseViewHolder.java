/*
 * RecyclerView view holder that only hands its item view to the superclass.
 */
package com.galbeto.me_you.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
