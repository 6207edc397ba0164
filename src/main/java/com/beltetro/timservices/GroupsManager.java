/*
 * Keeps an in-memory cache of the user's group memberships and, for users whose profile roles
 * include TEACHER, the groups they own, and keeps it in step with the message service. refresh
 * posts fetch runnables onto a main-thread Handler. Their callbacks either replace the cached
 * lists and notify registered GroupsUpdateListeners, or pass the error to showError. The join,
 * leave, create and delete calls change the cached lists only after the server reports success,
 * then hand the result to the caller's SMCallback. One eagerly built instance holds all state, and
 * its constructor starts the first refresh.
 */
package com.beltetro.timservices;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.eventbus.Subscribe;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.APIManager;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.MessageServiceClientImpl;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.GroupsUpdatedEvent;
import com.beltetro.timservices.webapi.model.group.Membership;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class GroupsManager extends APIManager {
    public static final String TAG = GroupsManager.class.getName();
    public static String GROUP_LOAD = "com.beltetro.infocenter.groups.GROUP_LOAD";
    public static GroupsManager getInstance() {
        return instance;
    }

    /**
     * Built while the class initialises, so the constructor's refresh (and its ProfileManager role
     * lookup) runs the first time GroupsManager is touched.
     */
    private static GroupsManager instance = new GroupsManager();
    /**
     * getGroupMemberships returns this list object itself, so callers see it cleared and refilled
     * in place by later fetches.
     */
    private List<Membership> groupMemberships = new ArrayList<>();
    private List<Group> groupsOwned = new ArrayList<>();
    private List<GroupsUpdateListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so the fetch runnables and the list updates in their callbacks run
     * on the UI thread. A delay of 0 still defers the fetch to a later loop turn.
     */
    private Handler groupsHandler = new Handler(Looper.getMainLooper());

    /**
     * Instance field initialisers, including the handler and both runnables, run before this body,
     * so refresh can already post them.
     */
    private GroupsManager() {
        refresh();
    }

    /**
     * An index loop over the shared listener list, called after each successful fetch and after
     * removeGroupMember.
     */
    private void notifyListenersGroupsUpdated(){
        for(int i = 0; i < listeners.size(); i++){
            listeners.get(i).groupsUpdated();
        }
    }

    @Override
    public void clear() {
        groupMemberships.clear();
        groupsOwned.clear();
    }

    /**
     * Owned groups are fetched only when the profile has the TEACHER role; memberships are fetched
     * for every user. Each call posts new runnables, and the two fetches finish independently,
     * each notifying listeners on its own.
     */
    public void refresh() {
        if(ProfileManager.getInstance().getRoles().contains(Role.TEACHER)) {
            groupsHandler.postDelayed(fetchGroupsOwned, 0);
        }

        groupsHandler.postDelayed(fetchGroupMembership, 0);
    }

    /**
     * A listener already present is not added twice, but every call still triggers a refresh.
     */
    public void addListener(GroupsUpdateListener listener){
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
        refresh();
    }

    /**
     * Only one pending fetch is cancelled: fetchGroupsOwned for teachers, fetchGroupMembership
     * otherwise. This happens whether or not other listeners remain.
     */
    public void removeListener(GroupsUpdateListener listener){
        if(listeners.contains(listener)) {
            listeners.remove(listener);
        }

        if (ProfileManager.getInstance().getRoles().contains(Role.TEACHER)) {
            groupsHandler.removeCallbacks(fetchGroupsOwned);
        } else {
            groupsHandler.removeCallbacks(fetchGroupMembership);
        }
    }

    public List<Membership> getGroupMemberships() {
        return groupMemberships;
    }

    public List<Group> getGroupsOwned() {
        return groupsOwned;
    }

    /**
     * The membership is removed from the cache, by equals, only after the server confirms.
     * Listeners are not notified here; only the caller's callback hears of it.
     */
    public void leaveMembership(final Membership membership, final SMCallback groupCallback) {
        MessageServiceClientImpl.getMessageClient().leaveGroupMemberShip(membership, new SMCallback() {
            @Override
            public void success(Object o, Callback callback) {
                groupMemberships.remove(membership);
                groupCallback.success(o, callback);
            }

            @Override
            public void failure(SMError smError) {

                groupCallback.failure(smError);
            }
        });
    }

    /**
     * The membership returned by the server, not the code, is appended to the cache.
     */
    public void joinGroup(String code, final SMCallback<Membership> groupCallback) {
        MessageServiceClientImpl.getMessageClient().addGroupMembership(code, new SMCallback<Membership>() {
            @Override
            public void success(Membership membership, Callback response) {
                groupMemberships.add(membership);
                groupCallback.success(membership, response);
            }

            @Override
            public void failure(SMError smError) {
                groupCallback.failure(smError);
            }
        });
    }

    /**
     * The server's Group, not the request object, goes into groupsOwned, so it carries whatever
     * fields the server set.
     */
    public void createGroup(final Group.GroupRequest group, final SMCallback<Group> groupCallback) {
        MessageServiceClientImpl.getMessageClient().createGroup(group, new SMCallback<Group>() {
            @Override
            public void success(Group group, Callback response) {
                groupsOwned.add(group);
                groupCallback.success(group, response);
            }

            @Override
            public void failure(SMError smError) {
                groupCallback.failure(smError);
            }
        });
    }

    /**
     * Removal from groupsOwned uses equals against the passed group.
     */
    public void deleteGroup(final Group group, final SMCallback<Void> groupCallback) {
        MessageServiceClientImpl.getMessageClient().deleteGroup(group, new SMCallback<Void>() {
            @Override
            public void success(Void result, Callback response) {
                groupsOwned.remove(group);
                groupCallback.success(result, response);
            }

            @Override
            public void failure(SMError smError) {
                groupCallback.failure(smError);
            }
        });
    }

    /**
     * On success the member is dropped from the cached owned group with this id. If that group is
     * not cached, the error is logged, and listeners and the caller are still told of success.
     */
    public void removeGroupMember(final int groupId, final int profileId, final SMCallback<Void> groupCallback) {
        MessageServiceClientImpl.getMessageClient().removeGroupMember(groupId, profileId, new SMCallback<Void>() {
            @Override
            public void success(Void result, Callback response) {
                try {
                    GroupsManager.getInstance().getGroup(groupId).removeGroupMember(profileId);
                } catch (GroupNotFoundException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
                notifyListenersGroupsUpdated();
                groupCallback.success(result, response);
            }

            @Override
            public void failure(SMError smError) {
                groupCallback.failure(smError);
            }
        });
    }

    /**
     * Only the server is updated; the cached Group list is left as is until the next refresh.
     */
    public void updateGroup(Group group, final SMCallback<Void> groupCallback) {
        MessageServiceClientImpl.getMessageClient().updateGroup(group, new SMCallback<Void>() {
            @Override
            public void success(Void result, Callback response) {
                groupCallback.success(result, response);
            }

            @Override
            public void failure(SMError smError) {
                groupCallback.failure(smError);
            }
        });
    }

    /**
     * Searches owned groups only, returning the first id match. Memberships are looked up through
     * getGroupMembership.
     */
    public Group getGroup(int groupId) throws GroupNotFoundException {
        for(Group group : groupsOwned) {
            if(group.getId() == groupId) {
                return group;
            }
        }
        throw new GroupNotFoundException();
    }

    /**
     * Matches on the id of the membership's group, not on the membership itself.
     */
    public Membership getGroupMembership(int groupId) throws GroupNotFoundException {
        for (Membership membership : groupMemberships) {
            if(membership.getGroup().getId() == groupId) {
                return membership;
            }
        }
        throw new GroupNotFoundException();
    }

    public static class GroupNotFoundException extends Exception {}

    /**
     * Always refreshes the singleton, not necessarily this receiver.
     */
    @Subscribe
    public void onEvent(GroupsUpdatedEvent groupsUpdatedEvent){
        getInstance().refresh();
    }

    /**
     * groupsUpdated follows a successful fetch or member removal; showError receives fetch
     * failures only.
     */
    public interface GroupsUpdateListener {
        void groupsUpdated();

        void showError(SMError smError);
    }

    /**
     * On success the cached memberships are replaced wholesale rather than merged. On failure each
     * listener's showError is called and the cache is kept.
     */
    private Runnable fetchGroupMembership = new Runnable() {
        @Override
        public void run() {
            MessageServiceClientImpl.getMessageClient().getGroupMemberships(new SMCallback<List<Membership>>() {
                @Override
                public void success(List<Membership> groupMembershipList, Callback response) {
                    groupMemberships.clear();
                    groupMemberships.addAll(groupMembershipList);
                    notifyListenersGroupsUpdated();
                }

                @Override
                public void failure(SMError smError) {
                    for(GroupsUpdateListener listener : listeners) {
                        listener.showError(smError);
                    }
                }
            });
        }
    };

    /**
     * Unwraps the GroupsResponse and replaces groupsOwned with its groups. On failure the old list
     * stays and each listener's showError is called.
     */
    private Runnable fetchGroupsOwned = new Runnable() {
        @Override
        public void run() {
            MessageServiceClientImpl.getMessageClient().getGroupsOwned(new SMCallback<Group.GroupsResponse>() {
                @Override
                public void success(Group.GroupsResponse groupsOwnedList, Callback response) {
                    groupsOwned.clear();
                    groupsOwned.addAll(groupsOwnedList.getGroups());
                    notifyListenersGroupsUpdated();
                }

                @Override
                public void failure(SMError smError) {
                    for(GroupsUpdateListener listener : listeners) {
                        listener.showError(smError);
                    }
                }
            });
        }
    };
}
