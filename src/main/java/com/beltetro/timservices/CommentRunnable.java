/*
 * Posts one comment to a conversation through the message client when run, then merges the
 * server's reply into the same Comment object. Because the caller's comment is updated in place
 * and notifyChange is fired, views bound to it refresh without a new object being swapped in. A
 * failed post only logs the error and leaves the comment as it was.
 */
package com.beltetro.timservices;

import android.util.Log;

import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.MessageServiceClientImpl;
import com.beltetro.timservices.webapi.model.tim.Comment;
import com.beltetro.timservices.webapi.model.tim.Conversation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class CommentRunnable implements Runnable {
    private Comment comment;
    private Conversation conversation;

    public CommentRunnable(Conversation conversation, Comment comment) {
        this.comment = comment;
        this.conversation = conversation;
    }

    @Override
    public void run() {
                MessageServiceClientImpl.getMessageClient()
                        .createComment(conversation, comment, new SMCallback<Comment>() {
                            @Override
                            public void success(Comment newComment, Callback callback) {
                                // The server-assigned author, id and sent time replace the local
                                // values, and clearing the local flag marks the comment as no
                                // longer local-only.
                                comment.setAuthor(newComment.getAuthor());
                                comment.setId(newComment.getId());
                                comment.setLocal(false);
                                comment.setSentTimestampMs(newComment.getSentTimestampMs());

                                List<Comment> commentsList = new ArrayList<>();
                                commentsList.add(comment);
                                comment.notifyChange();
                            }

                            @Override
                            public void failure(SMError smError) {
                                Log.e(getClass().getCanonicalName(), smError.getMessage());
                            }
                        });
    }
}
