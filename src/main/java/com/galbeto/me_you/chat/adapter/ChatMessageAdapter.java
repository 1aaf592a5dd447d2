/*
 * Feeds a RecyclerView with chat messages from a MessageList, drawing each as a sent or received
 * text or image row. getItemViewType() compares each message's sender id with the signed-in
 * Firebase user, and checks its image flag, to pick one of four numbers. createItemViewHolder()
 * inflates the matching layout and holder, and bindMessageHolder() casts the holder back by the
 * same number to fill it. Image rows treat the message string as an address for Glide and open it
 * full screen when tapped. setMessages() swaps the whole list and redraws every row.
 */
package com.galbeto.me_you.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.galbeto.me_you.R;
import com.galbeto.me_you.util.AgeFormatter;
import com.galbeto.me_you.util.BaseViewHolder;
import com.galbeto.me_you.chat.ChatActivity;
import com.galbeto.me_you.imageview.ImageViewActivity;
import com.galbeto.me_you.model.ChatModel;
import com.google.firebase.auth.FirebaseAuth;
import com.bumptech.glide.Glide;

/**
 * Shows a chat as four row kinds chosen by sender and content type; the holder class must match
 * the view type returned by getItemViewType().
 */
public class ChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * This field is public and replaced by setMessages(). Edits made to it directly show only
     * after the adapter is notified.
     */
    public MessageList messages;

    private LayoutInflater inflater;
    private Resources resources;
    private Context context;


    /**
     * Resources and the inflater are taken from context once. context is also used for Glide, for
     * the time labels and for starting the image screen.
     */
    public ChatMessageAdapter(Context context, MessageList messages) {
        this.messages = messages;
        this.context = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but getItemViewType() and bindMessageHolder() still index
        // messages directly.
        return (messages == null) ? 0 : messages.size();
    }

    // 1/2: own image/text message, 3/4: received image/text message
    @Override
    public int getItemViewType(int position) {
        // A signed-in Firebase user is required, because getCurrentUser() is dereferenced without
        // a check. Example: a message sent by the current user with isImage() true yields 1; a
        // text message from someone else yields 4.
        if (messages.get(position).getSendId().equals(FirebaseAuth.getInstance().getCurrentUser().getUid()))
            if (messages.get(position).isImage())
                return 1;
            else
                return 2;
        else if (messages.get(position).isImage())
            return 3;
        else
            return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Any number other than 1 to 3 falls through to the received-text layout.
        if (viewType == 1) {
            // Passing parent with attachToRoot false gives the row the parent's layout params but
            // leaves attaching it to RecyclerView.
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_sender_image_row, parent, false);
            return new SenderImageViewHolder(v);
        } else if (viewType == 2) {
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_sender_text_row, parent, false);
            return new SenderTextViewHolder(v);
        } else if (viewType == 3) {
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_receiver_image_row, parent, false);
            return new ReceiverImageViewHolder(v);
        } else {
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_receiver_text_row, parent, false);
            return new ReceiverTextViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from createItemViewHolder() is a BaseViewHolder, so this cast holds for
        // rows this adapter creates.
        bindMessageHolder((BaseViewHolder) holder, position);
    }

    public void bindMessageHolder(BaseViewHolder holder, final int position) {
        final ChatModel message = messages.get(position);
        // Each branch casts the holder by its view type, so these numbers must stay the same as in
        // getItemViewType() and createItemViewHolder().
        if (holder.getItemViewType() == 1) {
            final SenderImageViewHolder holder1 = (SenderImageViewHolder) holder;

            // For image rows the message text is the image address. The placeholder shows until
            // Glide finishes, and centerCrop fills the view.
            Glide.with(context).load(message.getMessage())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_image_placeholder).centerCrop())
                    .into(holder1.image);
            holder1.time.setText(AgeFormatter.formatDateLabel(context,message.getTimeStamp()));
            // Each bind sets a new listener that captures the final message. A reused holder
            // therefore opens the image of the message bound to it most recently.
            holder1.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer starts only when the adapter was built with a ChatActivity as
                    // context; with any other context the tap does nothing.
                    if (context instanceof ChatActivity) {
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        // The address is passed under the extra key imageUrl.
                        intent.putExtra("imageUrl", message.getMessage());
                        context.startActivity(intent);
                    }
                }
            });
        } else if (holder.getItemViewType() == 2) {
            SenderTextViewHolder holder1 = (SenderTextViewHolder) holder;
            holder1.text.setText(message.getMessage());
            holder1.time.setText(AgeFormatter.formatDateLabel(context,message.getTimeStamp()));
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ChatActivity) {

                    }
                }
            });
        } else if (holder.getItemViewType() == 3) {

            final ReceiverImageViewHolder holder1 = (ReceiverImageViewHolder) holder;

            // Loads the image the same way as the sent-image row, with the same placeholder and
            // crop.
            Glide.with(context).load(message.getMessage())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_image_placeholder).centerCrop())
                    .into(holder1.image);
            holder1.time.setText(AgeFormatter.formatDateLabel(context,message.getTimeStamp()));
            holder1.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ChatActivity) {
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("imageUrl", message.getMessage());
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            final ReceiverTextViewHolder holder1 = (ReceiverTextViewHolder) holder;
            holder1.text.setText(message.getMessage());
            holder1.time.setText(AgeFormatter.formatDateLabel(context,message.getTimeStamp()));
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ChatActivity) {
                    }
                }
            });
        }
    }

    public void setMessages(MessageList messages) {
        // The whole list is rebound, since no per-item change is known.
        this.messages = messages;
        notifyDataSetChanged();
    }


}
