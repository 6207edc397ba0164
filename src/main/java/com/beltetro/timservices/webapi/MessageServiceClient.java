package com.beltetro.timservices.webapi;

import com.beltetro.infocenterservices.webapi.models.InitializeResponse;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.smcommon.objectrepo.APIProvider;
import com.beltetro.timservices.webapi.model.ActivityStream;
import com.beltetro.timservices.webapi.model.configuration.My;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.Membership;
import com.beltetro.timservices.webapi.model.tim.Comment;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.MyConversation;

import java.util.List;

/**
 * Client interface to perform message operations including create, delete, update and
 * initialize operations, fetching the user configuration and Feature details,
 * and checking and updating conversations and comments.
 */
public interface MessageServiceClient extends APIProvider {
    /**
     * Constant used to store my detail in paper db
     */
    String MY_DETAIL = "MY_DETAIL";

    /**
     * Adding group membership by access code
     *
     * @param accessCode String
     * @param callback   SMCallback type Membership
     */
    void addGroupMembership(String accessCode, SMCallback<Membership> callback);

    /**
     * Checks if any of the conversations in the user inbox has been modified since a particular date/time.
     *
     * @param callback SMCallback to check for update
     * @param ms       The Timestamp value in milliseconds since January 1, 1970 UTC, sent as ifModifiedSince
     */
    void checkForMessageUpdate(SMCallback callback, long ms);

    /**
     * Creating comment on the Conversation, comments are messages sent by the represented user in a conversation
     *
     * @param conversation   conversation the comment is created on
     * @param newComment     Comment to be created
     * @param commentSMcallback SMCallback type Comment
     */
    void createComment(Conversation conversation, Comment newComment, SMCallback<Comment> commentSMcallback);

    /**
     * Creating a Conversation
     *
     * @param smCallback   SMCallback type Conversation
     * @param conversation Conversation to be created
     */
    void createConversation(SMCallback<MyConversation> smCallback, Conversation conversation);

    /**
     * Method to create groups
     *
     * @param request  GroupRequest object
     * @param callback SMCallback type Group
     */
    void createGroup(Group.GroupRequest request, SMCallback<Group> callback);

    /**
     * Deleting already created comment
     *
     * @param conversation The comment to be deleted
     * @param callback SMCallback type Void
     */
    void deleteComment(Comment conversation, SMCallback<Void> callback);

    /**
     * Deleting already created Conversation
     *
     * @param conversation Conversation to be deleted
     * @param callback     SMCallback type Void
     */
    void deleteConversation(Conversation conversation, SMCallback<Void> callback);

    /**
     * Deleting an existing Group
     *
     * @param group    Group to be deleted
     * @param callback SMCallback type Void
     */
    void deleteGroup(Group group, SMCallback<Void> callback);

    /**
     * Fetching new comments for a particular conversation
     *
     * @param  callback       SMCallback type List of Comments
     * @param  conversation The required conversation
     */
    void getComments(Conversation conversation, SMCallback<List<Comment>> callback);

    /**
     * Fetching a Conversation for a particular conversation Id
     *
     * @param conversationId Unique id of the conversation
     * @param callback       SMCallback type Conversation
     */
    void getConversation(int conversationId, SMCallback<MyConversation> callback);

    /**
     * To get list of groups owned by the logged in user and the members
     *
     * @param callback SMCallback type GroupsOwned
     */
    void getGroupsOwned(SMCallback<Group.GroupsResponse> callback);

    /**
     * Fetching MessageList for the logged in Profile
     *
     * @param smCallback SMCallback needs result
     * @param result     flag passed on to the request executor
     */
    void getMessages(SMCallback<ActivityStream> smCallback, boolean result);

    /**
     * Fetching My Details of the logged in Profile
     *
     * @param myCallback SMCallback type My
     */
    void getMyDetails(SMCallback<My> myCallback);

    /**
     * Get the group memberships of the logged in user
     *
     * @param callback SMCallback type List of Membership
     */
    void getGroupMemberships(SMCallback<List<Membership>> callback);

    /**
     * Do the initialize call which gets the information required by TIM and the IC apps
     *
     * @param callback SMCallback type InitializeResponse
     */
    void initialize(SMCallback<InitializeResponse> callback);

    /**
     * Leave the group of the membership
     *
     * @param membership Membership object
     * @param callback   SMCallback
     */
    void leaveGroupMemberShip(Membership membership, SMCallback callback);

    /**
     * Remove the group member by the profile Id
     *
     * @param groupId   Integer type of groupId
     * @param profileId Integer type of profileId
     * @param callback  SMCallback type Void
     */
    void removeGroupMember(int groupId, int profileId, SMCallback<Void> callback);

    /**
     * Modifying the Conversation
     *
     * @param conversation         Conversation to be modified
     * @param conversationSMcallback SMCallback type Void
     */
    void updateConversation(Conversation.ConversationUpdateRequest conversation, SMCallback<Void> conversationSMcallback);

    /**
     * Method to update existing Group
     *
     * @param group    Group
     * @param callback SMCallback
     */
    void updateGroup(Group group, SMCallback<Void> callback);
}
