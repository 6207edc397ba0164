/*
 * Pushes a conversation's current state to the message service when run, by wrapping it in a
 * ConversationUpdateRequest. Both outcomes are only logged at debug level, so neither success nor
 * failure changes the conversation or tells the caller.
 */
package com.beltetro.timservices;

import android.util.Log;

import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.MessageServiceClientImpl;
import com.beltetro.timservices.webapi.model.tim.Conversation;

import retrofit2.Callback;

public class ConversationRunnable implements Runnable {
    private Conversation conversation;

    public ConversationRunnable(Conversation conversation) {
       this.conversation = conversation;
    }

    @Override
    public void run() {
                // The request is built inside run rather than in the constructor, so it is made
                // from the conversation as it stands when the runnable executes.
                Conversation.ConversationUpdateRequest request =
                        new Conversation.ConversationUpdateRequest(conversation);
                MessageServiceClientImpl.getMessageClient().updateConversation(request, new SMCallback<Void>() {
                    @Override
                    public void success(Void response, Callback callback) {
                        Log.d(getClass().getCanonicalName(), "Conversation Updated");
                    }

                    @Override
                    public void failure(SMError smError) {
                        Log.d(getClass().getCanonicalName(), smError.getMessage());
                    }
                });
            }

    }
