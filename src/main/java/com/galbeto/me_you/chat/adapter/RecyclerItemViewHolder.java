/*
 * Declares title and sub fields for ButterKnife. Its constructor binds nothing, so a binding must
 * be applied to the holder separately.
 */
package com.galbeto.me_you.chat.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.galbeto.me_you.R;
import com.galbeto.me_you.util.BaseViewHolder;

public class RecyclerItemViewHolder extends BaseViewHolder {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub)
    TextView sub;

    protected RecyclerItemViewHolder() {
        super(null);
    }
}
