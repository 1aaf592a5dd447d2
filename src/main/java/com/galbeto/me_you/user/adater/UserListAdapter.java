package com.galbeto.me_you.user.adater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.me_you.R;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.user.UserListActivity;
import com.galbeto.me_you.util.AgeFormatter;
import com.galbeto.me_you.util.BaseViewHolder;

/**
 * One grid cell per user: picture, name and age, city. A tap opens that user's profile.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    private final UserListActivity activity;
    private UserPagingList users;

    public UserListAdapter(UserListActivity activity, UserPagingList users) {
        this.activity = activity;
        this.users = users;
    }

    public void setUsers(UserPagingList users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProfileClass user = users.get(position);
        holder.title.setText(user.getDisplayName() + ", " + AgeFormatter.getAge(user.getAge()));
        holder.sub.setText(user.getCity());
        Glide.with(activity).load("" + user.getUserImage())
                .apply(new RequestOptions().placeholder(user.getMale() ? R.drawable.ic_male_avatar : R.drawable.ic_woman_avatar).centerCrop())
                .into(holder.profileImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openProfile(user);
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        final ImageView profileImage;
        final TextView title, sub;

        ViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            title = itemView.findViewById(R.id.title);
            sub = itemView.findViewById(R.id.sub);
        }
    }
}
