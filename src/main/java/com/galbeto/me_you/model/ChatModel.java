/*
 * Holds one chat message for Firestore mapping: sender and receiver ids, the text, a flag marking
 * an image message and a timestamp. The timestamp is left to Firestore when it is null on write.
 * messageId is marked @Exclude, so it is meant to be set in memory rather than read from the
 * stored fields.
 */
package com.galbeto.me_you.model;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class ChatModel {
    private String receiverId, sendId, message;
    @Exclude
    String messageId;
    private boolean isImage;

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSendId() {
        return sendId;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    /**
     * While null at write time, Firestore replaces this with the server's clock, so a new message
     * does not need a client time.
     */
    @ServerTimestamp
    Date timeStamp;

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
