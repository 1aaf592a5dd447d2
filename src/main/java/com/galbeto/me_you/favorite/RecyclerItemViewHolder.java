/*
 * Holds one favorite row's name, location text and avatar views, bound by the generated binding.
 * FavoriteActivity also stores a listener registration in the title's tag.
 */
package com.galbeto.me_you.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbeto.me_you.R;
import com.galbeto.me_you.util.BaseViewHolder;

public class RecyclerItemViewHolder extends BaseViewHolder {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub)
    TextView sub;
    @BindView(R.id.profileImage)
    ImageView profileImage;

    public RecyclerItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
