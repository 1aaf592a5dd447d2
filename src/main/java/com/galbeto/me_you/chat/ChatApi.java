/*
 * Retrofit call that posts a ChatSendRequest body to send, with the given Authorization header.
 */
package com.galbeto.me_you.chat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ChatApi {
    @POST("send")
    Call<Object> sendMessage(@Body ChatSendRequest request, @Header("Authorization") String authKey);
}
