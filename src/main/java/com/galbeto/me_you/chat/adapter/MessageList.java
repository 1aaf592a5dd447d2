/*
 * An ArrayList of chat messages that also carries one Firestore DocumentSnapshot, which callers
 * set and read; the list itself never changes that snapshot.
 */
package com.galbeto.me_you.chat.adapter;

import com.galbeto.me_you.model.ChatModel;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;

public class MessageList extends ArrayList<ChatModel> {

    private DocumentSnapshot lastSnapshot;

    public DocumentSnapshot getLastSnapshot() {
        return lastSnapshot;
    }

    public void setLastSnapshot(DocumentSnapshot lastSnapshot) {
        this.lastSnapshot = lastSnapshot;
    }
}
