/*
 * Turns each MessageServiceClient call into a Retrofit Call from the IMessageService proxy and
 * hands it to the inherited executor, which reports back through the given SMCallback. Requests
 * and responses go through the Gson converter built in getConverterFactory. Some methods reshape
 * their arguments first: createConversation copies participants into recipients, updateGroup wraps
 * the group in a GroupRequest, and id-based calls take the id from the passed model. Instances are
 * obtained through getMessageClient from APIServiceLocator.
 */
package com.beltetro.timservices.webapi;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.beltetro.authservices.authentication.webapi.AbstractAuthenticatedClient;
import com.beltetro.infocenterservices.webapi.models.InitializeResponse;
import com.beltetro.infocenterservices.webapi.models.job.Message;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIServiceLocator;
import com.beltetro.timservices.webapi.model.ActivityStream;
import com.beltetro.timservices.webapi.model.configuration.My;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.Membership;
import com.beltetro.timservices.webapi.model.tim.Comment;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.MyConversation;
import com.beltetro.timservices.webapi.network.ActivityStreamDeserializer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementation of the <code>MessageServiceClient</code> to perform network operations.<br>
 * This implementation uses <code>Retrofit</code> to perform the actual network operations.
 */
public class MessageServiceClientImpl extends AbstractAuthenticatedClient implements MessageServiceClient {

    /**
     * Field initializers run after the superclass constructor returns, so getRetrofit() is called
     * once per instance, after super(context, serviceUrl) has finished. Every method shares this
     * proxy.
     */
    private IMessageService messageService = getRetrofit().create(IMessageService.class);

    public MessageServiceClientImpl(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    /**
     * Gets instance of {@link MessageServiceClient} registered in the {@link APIServiceLocator}
     */
    public static MessageServiceClient getMessageClient() {
        // Returns whatever is registered for MessageServiceClient.class; the cast throws
        // ClassCastException if that object is not a MessageServiceClient.
        return (MessageServiceClient) APIServiceLocator.getInstance().locate(MessageServiceClient.class);
    }

    @Override
    protected Converter.Factory getConverterFactory() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Without this, Gson omits null fields; with it, null fields of request bodies such as
        // Conversation or Comment are sent as explicit JSON nulls.
        gsonBuilder.serializeNulls();
        // Any Message value in a response, at any depth, is parsed by ActivityStreamDeserializer
        // instead of Gson's reflective default.
        gsonBuilder.registerTypeAdapter(Message.class, new ActivityStreamDeserializer());
        return GsonConverterFactory.create(gsonBuilder.create());
    }

    @Override
    public void getMyDetails(final SMCallback<My> myCallback) {
        Call<My> call = messageService.getMyDetail();
        getExecutor().enqueue(call, myCallback);
    }

    @Override
    public void createGroup(final Group.GroupRequest request, final SMCallback<Group> callback) {
        Call<Group> call = messageService.createGroup(request);
        getExecutor().enqueue(call, callback);

    }

    @Override
    public void getGroupsOwned(SMCallback<Group.GroupsResponse> callback) {
        Call<Group.GroupsResponse> call = messageService.getGroupsOwned();

        getExecutor().enqueue(call, callback);
    }

    @Override
    public void deleteGroup(Group group, SMCallback<Void> callback) {
        Call<Void> call = messageService.deleteGroup(group.getId());

        getExecutor().enqueue(call, callback);
    }

    @Override
    public void removeGroupMember(int groupId, int profileId, SMCallback<Void> callback) {
        Call<Void> call = messageService.removeGroupMember(groupId, profileId);

        getExecutor().enqueue(call, callback);
    }

    @Override
    public void updateGroup(Group group, SMCallback<Void> callback) {
        // The full Group is not sent: only what GroupRequest takes from it goes in the body, while
        // the id goes in the path.
        Group.GroupRequest request = new Group.GroupRequest(group);
        Call<Void> call = messageService.updateGroup(group.getId(), request);

        getExecutor().enqueue(call, callback);
    }

    @Override
    public void createConversation(SMCallback<MyConversation> smCallback, Conversation conversation) {
        // Changes the caller's conversation before sending. A new list is made, so later changes
        // to participants do not alter recipients. A null participants list makes the ArrayList
        // constructor throw NullPointerException before any request is built.
        conversation.setRecipients(new ArrayList<>(conversation.getParticipants()));
        Call<MyConversation> call = messageService.createConversation(conversation);

        getExecutor().enqueue(call, smCallback);
    }

    @Override
    public void createComment(Conversation conversation, Comment newComment, final SMCallback<Comment> commentSMcallback) {
        Call<Comment> call = messageService.createComment(conversation.getId(), newComment);
        // The three-argument enqueue gets false here, as it does in getComments,
        // checkForMessageUpdate and updateConversation; the other calls use the two-argument form.
        getExecutor().enqueue(call, commentSMcallback, false);
    }

    @Override
    public void getComments(Conversation conversation, SMCallback<List<Comment>> callback) {
        // Both the path id and the newSinceMs query value come from the passed conversation,
        // through getId() and lastCommentTimestamp().
        Call<List<Comment>> call = messageService.getNewComments(conversation.getId(), conversation.lastCommentTimestamp());
        getExecutor().enqueue(call, callback, false);
    }

    @Override
    public void getMessages(SMCallback<ActivityStream> smCallback, boolean result) {
        Call<ActivityStream> call = messageService.getMessages();
        // The caller's flag is passed unchanged as the executor's third argument.
        getExecutor().enqueue(call, smCallback, result);
    }

    @Override
    public void checkForMessageUpdate(final SMCallback callback, long timestamp) {
        Call<Void> call = messageService.checkForMessageUpdate(timestamp);
        getExecutor().enqueue(call, callback, false);
    }

    @Override
    public void getConversation(int conversationId, SMCallback<MyConversation> callback) {
        Call<MyConversation> call = messageService.getSingleConversation(conversationId);
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void updateConversation(Conversation.ConversationUpdateRequest conversation, SMCallback<Void> conversationSMcallback) {
        // The request object supplies its own id for the path and is also sent whole as the PATCH
        // body.
        Call<Void> call = messageService.updateConversation(conversation.getId(), conversation);
        getExecutor().enqueue(call, conversationSMcallback, false);
    }

    @Override
    public void getGroupMemberships(SMCallback<List<Membership>> callback) {
        Call<List<Membership>> call = messageService.getGroupMemberships();
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void addGroupMembership(String accessCode, SMCallback<Membership> callback) {
        Call<Membership> call = messageService.addGroupMembership(accessCode);
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void leaveGroupMemberShip(Membership membership, SMCallback callback) {
        // A membership with a null group throws NullPointerException here; the endpoint is keyed
        // by group id.
        Call<Void> call = messageService.leaveGroupMembership(membership.getGroup().getId());
        getExecutor().enqueue(call, callback);

    }

    @Override
    public void deleteConversation(Conversation conversation, SMCallback<Void> callback) {
        Call<Void> call = messageService.deleteConversation(conversation.getId());
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void deleteComment(Comment conversation, SMCallback<Void> callback) {
        // Despite its name, the parameter is a Comment; its String id fills the path.
        Call<Void> call = messageService.deleteComment(conversation.getId());
        getExecutor().enqueue(call, callback);
    }

    @Override
    public void initialize(SMCallback<InitializeResponse> callback) {
        Call<InitializeResponse> call = messageService.doInitialize();
        getExecutor().enqueue(call, callback);
    }
}
