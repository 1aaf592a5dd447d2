/*
 * Builds a Firestore update map that copies a profile's visible fields into the nested
 * receiverUser of a conversation document. Dot-path keys change only those subfields, so unread
 * count, last message and timestamps are kept.
 */
package com.galbeto.me_you.model;

import java.util.HashMap;

public class UpdateProfileConverter {
    /**
     * uId, status, token and order ids are not copied; a null getter result is put as null and
     * would overwrite the stored subfield.
     */
    public static HashMap<String, Object> ConversationProfileForUpdate(ProfileClass pc) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("receiverUser.displayName", pc.getDisplayName());
        hm.put("receiverUser.age", pc.getAge());
        hm.put("receiverUser.address", pc.getAddress());
        hm.put("receiverUser.male", pc.getMale());
        hm.put("receiverUser.userImage", pc.getUserImage());
        hm.put("receiverUser.lookingFor", pc.getLookingFor());
        hm.put("receiverUser.country", pc.getCountry());
        hm.put("receiverUser.city", pc.getCity());
        hm.put("receiverUser.location", pc.getLocation());
        return hm;
    }

}
