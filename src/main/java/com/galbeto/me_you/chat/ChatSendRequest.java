/*
 * Request body for ChatApi.sendMessage, built with setters: a sender id, a message with receiver,
 * text and type, and a token. There are no getters, so the fields leave this class only by
 * reflection, the way a JSON converter reads them.
 */
package com.galbeto.me_you.chat;

public class ChatSendRequest {

    private ChatSendRequest.Sender sender;
    private ChatSendRequest.Message message;
    private String token;

    public void setSender(ChatSendRequest.Sender sender) {
        this.sender = sender;
    }

    public void setMessage(ChatSendRequest.Message message) {
        this.message = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class Sender {
        private String senderId;

        public Sender(String senderId) {
            this.senderId = senderId;
        }
    }

    public static class Message {
        /**
         * Every message gets this fixed value, because the constructor never sets it.
         */
        private String tag = "ChatActivity";
        private String receiverId;
        private String text;
        private String type;

        /**
         * The arguments come in the order text, receiverId, type, which differs from the field
         * order, so callers must check positions.
         */
        public Message(String text, String receiverId, String type) {
            this.text = text;
            this.receiverId = receiverId;
            this.type = type;
        }
    }

}
