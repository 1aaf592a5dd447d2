/*
 * Describes one conversation entry: the last message text, an unread count, a copy of the other
 * user's profile and two timestamps that Firestore fills from the server clock when they are null
 * on write. dateFormated and placeHolder are marked @Exclude, so they hold values set in memory
 * rather than stored fields. UpdateProfileConverter updates receiverUser in place through dot-path
 * keys.
 */
package com.galbeto.me_you.model;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class Conversation {

    private String lastMsg;
    @Exclude
    String dateFormated;


    public String getDateFormated() {
        return dateFormated;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public Date getLastTypingTimeStamp() {
        return lastTypingTimeStamp;
    }


    public int getPlaceHolder() {
        return placeHolder;
    }

    public ProfileClass getReceiverUser() {
        return receiverUser;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    /**
     * Like timeStamp, this is filled with server time when written as null, so a write that leaves
     * it unset still records the moment.
     */
    @ServerTimestamp
    private Date lastTypingTimeStamp;

    /**
     * Stored as a nested map whose field names must match the "receiverUser." keys that
     * UpdateProfileConverter writes, or updates land on fields that are never read back.
     */
    private ProfileClass receiverUser;
    private int unReadNumber;
    @ServerTimestamp
    Date timeStamp;
    /**
     * Excluded field with no stored value; after mapping from a document it stays 0 until set.
     */
    @Exclude
    int placeHolder;

    public void setDateFormated(String dateFormated) {
        this.dateFormated = dateFormated;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setLastTypingTimeStamp(Date lastTypingTimeStamp) {
        this.lastTypingTimeStamp = lastTypingTimeStamp;
    }

    public void setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setReceiverUser(ProfileClass receiverUser) {
        this.receiverUser = receiverUser;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }
}
