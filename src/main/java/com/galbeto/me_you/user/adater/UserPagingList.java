package com.galbeto.me_you.user.adater;

import com.galbeto.me_you.model.ProfileClass;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;

/**
 * The users loaded so far, with the last document of the last page as the cursor for the next.
 */
public class UserPagingList extends ArrayList<ProfileClass> {

    private DocumentSnapshot lastDocument;

    public DocumentSnapshot getLastDocument() {
        return lastDocument;
    }

    public void setLastDocument(DocumentSnapshot lastDocument) {
        this.lastDocument = lastDocument;
    }
}
