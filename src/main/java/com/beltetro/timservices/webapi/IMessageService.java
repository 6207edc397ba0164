/*
 * Declares the Retrofit HTTP endpoints for messaging, one relative URL per method. {name} segments
 * are filled from @Path arguments, @Query arguments are added to the query string, and @Body
 * objects are serialized as the request body. Calling a method only builds a Call.
 * MessageServiceClientImpl creates the implementation and hands each Call to its executor.
 */
package com.beltetro.timservices.webapi;

import com.beltetro.infocenterservices.webapi.models.InitializeResponse;
import com.beltetro.timservices.webapi.model.ActivityStream;
import com.beltetro.timservices.webapi.model.configuration.My;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.Membership;
import com.beltetro.timservices.webapi.model.tim.Comment;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.MyConversation;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Provide interfaces with service providers to manage Messages(both incoming & outgoing),
 * Instructions, communication, conversation and comments
 */

public interface IMessageService {
    @POST("api/3/groupmemberships/{accessCode}")
    Call<Membership> addGroupMembership(@Path("accessCode") String accessCode);

    /**
     * Uses the same URL as getMessages but adds an ifModifiedSince query and has a Void response,
     * so only the HTTP outcome reaches the caller, never a body.
     */
    @GET("api/4/messages")
    Call<Void> checkForMessageUpdate(@Query("ifModifiedSince") long ifModifiedSince);

    @POST("api/3/my/conversations/{conversationId}/comments")
    Call<Comment> createComment(@Path("conversationId") int conversationId, @Body Comment comment);

    @POST("api/3/my/conversations")
    Call<MyConversation> createConversation(@Body Conversation conversation);

    @POST("api/3/groups")
    Call<Group> createGroup(@Body Group.GroupRequest request);

    @DELETE("api/3/groups/{id}")
    Call<Void> deleteGroup(@Path("id") int id);

    /**
     * The path segment is a group id, not a membership id; MessageServiceClientImpl passes the
     * membership's group id.
     */
    @DELETE("api/1/groupmemberships/{groupId}")
    Call<Void> leaveGroupMembership(@Path("groupId") int groupId);

    @DELETE("api/1/groups/{groupId}/members/{profileId}")
    Call<Void> removeGroupMember(@Path("groupId") int groupId, @Path("profileId") int profileId);

    @DELETE("api/1/my/conversations/{conversationId}")
    Call<Void> deleteConversation(@Path("conversationId") int conversationId);

    /**
     * Unlike the other id paths, this one takes a String id.
     */
    @DELETE("api/1/comments/{commentId}")
    Call<Void> deleteComment(@Path("commentId") String commentId);

    /**
     * POST with no body; ProfileManager caches the person and user lists from the response.
     */
    @POST("api/3/initialize")
    Call<InitializeResponse> doInitialize();

    @PATCH("api/1/my/conversations/{conversationId}")
    Call<Void> updateConversation(@Path("conversationId") int conversationId, @Body Conversation.ConversationUpdateRequest request);

    @PATCH("api/3/groups/{id}")
    Call<Void> updateGroup(@Path("id") int id, @Body Group.GroupRequest request);

    @GET("api/3/my/conversations")
    Call<List<Conversation>> getConversations();

    @GET("api/3/groups")
    Call<Group.GroupsResponse> getGroupsOwned();

    @GET("api/3/groupmemberships")
    Call<List<Membership>> getGroupMemberships();

    @GET("api/4/messages")
    Call<ActivityStream> getMessages();

    @GET("api/3/my")
    Call<My> getMyDetail();

    /**
     * The timestamp is sent as newSinceMs; MessageServiceClientImpl supplies the conversation's
     * lastCommentTimestamp().
     */
    @GET("api/3/my/conversations/{conversationId}/comments")
    Call<List<Comment>> getNewComments(@Path("conversationId") int conversationId, @Query("newSinceMs") long timestamp);

    @GET("api/3/my/conversations/{conversationId}")
    Call<MyConversation> getSingleConversation(@Path("conversationId") int id);
}
