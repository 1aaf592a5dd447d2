package com.galbeto.me_you.chat.adapter;

import com.galbeto.me_you.model.ChatModel;
import com.google.firebase.firestore.e_2;

import java.util.ArrayList;

/**
 * A page of chat messages that also keeps the snapshot to continue paging from; that snapshot
 * stays null until it is set.
 */
public class MessageList extends ArrayList<ChatModel> {

    private e_2 lastSnapshot;

    public e_2 getLastSnapshot() {
        return lastSnapshot;
    }

    public void setLastSnapshot(e_2 lastSnapshot) {
        this.lastSnapshot = lastSnapshot;
    }
}
