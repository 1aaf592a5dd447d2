/*
 * Holder for a received-image row. ButterKnife.bind() in the constructor fills image and time from
 * the row view, so the inflated layout must contain both ids.
 */
package com.galbeto.me_you.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbeto.me_you.R;
import com.galbeto.me_you.util.BaseViewHolder;

public class ReceiverImageViewHolder extends BaseViewHolder {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.time)
    TextView time;

    public ReceiverImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
