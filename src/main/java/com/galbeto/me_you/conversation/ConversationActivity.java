package com.galbeto.me_you.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.galbeto.me_you.R;
import com.galbeto.me_you.chat.ChatActivity;
import com.galbeto.me_you.main.BaseActivity;
import com.galbeto.me_you.model.Conversation;
import com.galbeto.me_you.util.AgeFormatter;
import com.galbeto.me_you.util.BaseViewHolder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

/**
 * The signed-in user's conversations, newest first, kept live. Each document's id is the other
 * user's uid, and a tap opens the chat with that user.
 */
public class ConversationActivity extends BaseActivity {

    private FirestoreRecyclerAdapter<Conversation, ConversationHolder> adapter;

    @Override
    protected int getSelectedMenuId() {
        return R.id.nav_messages;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing())
            return;
        final View emptyView = findViewById(R.id.emptyView);
        Query query = FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .collection("conversation")
                .orderBy("timeStamp", Query.Direction.DESCENDING);
        FirestoreRecyclerOptions<Conversation> options = new FirestoreRecyclerOptions.Builder<Conversation>()
                .setQuery(query, Conversation.class)
                .build();
        adapter = new FirestoreRecyclerAdapter<Conversation, ConversationHolder>(options) {
            @Override
            public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ConversationHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_conversation_row, parent, false));
            }

            @Override
            protected void onBindViewHolder(ConversationHolder holder, int position, Conversation conversation) {
                final String userId = getSnapshots().getSnapshot(position).getId();
                holder.bind(conversation);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ConversationActivity.this, ChatActivity.class);
                        intent.putExtra("from_user_id", userId);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onDataChanged() {
                emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    class ConversationHolder extends BaseViewHolder {
        final ImageView profileImage;
        final TextView title, sub, time, unread;

        ConversationHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            title = itemView.findViewById(R.id.title);
            sub = itemView.findViewById(R.id.sub);
            time = itemView.findViewById(R.id.time);
            unread = itemView.findViewById(R.id.unread);
        }

        void bind(Conversation conversation) {
            title.setText(conversation.getReceiverUser().getDisplayName());
            sub.setText(conversation.getLastMsg());
            time.setText(AgeFormatter.formatDateLabel(ConversationActivity.this, conversation.getTimeStamp()));
            unread.setText(String.valueOf(conversation.getUnReadNumber()));
            unread.setVisibility(conversation.getUnReadNumber() > 0 ? View.VISIBLE : View.GONE);
            Glide.with(ConversationActivity.this).load("" + conversation.getReceiverUser().getUserImage())
                    .apply(new RequestOptions().placeholder(conversation.getReceiverUser().getMale()
                            ? R.drawable.ic_male_avatar : R.drawable.ic_woman_avatar).centerCrop().circleCrop())
                    .into(profileImage);
        }
    }
}
