/*
 * Holder for a text row the current user sent. The constructor's ButterKnife.bind() fills text and
 * time, so the inflated layout must include both ids.
 */
package com.galbeto.me_you.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbeto.me_you.R;
import com.galbeto.me_you.util.BaseViewHolder;

public class SenderTextViewHolder extends BaseViewHolder {
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.time)
    TextView time;

    public SenderTextViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
