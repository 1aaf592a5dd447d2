/*
 * Holder for a row showing an image the current user sent. ButterKnife.bind() in the constructor
 * fills image and time, so the layout must define both ids.
 */
package com.galbeto.me_you.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbeto.me_you.R;
import com.galbeto.me_you.util.BaseViewHolder;

public class SenderImageViewHolder extends BaseViewHolder {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.time)
    TextView time;

    public SenderImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
