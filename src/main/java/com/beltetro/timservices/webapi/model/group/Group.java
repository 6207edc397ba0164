/*
 * Models a group: its id, name, access code, member list, owner, edit and delete flags and data
 * source. Objects can move between Android components as a Parcelable and notify data-binding
 * observers. The query methods walk the people list and filter by role and by the member profile's
 * isRegistered flag, building new sets or lists on each call. writeToParcel and the Parcel
 * constructor must keep one field order, since a Parcel has no field names. Sorting uses the name
 * first and then the id.
 */
package com.beltetro.timservices.webapi.model.group;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.smcommon.collection.CollectionPredicate;
import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is the Group model, as well as a request type to create a new Group.
 */

public class Group extends BaseObservable implements Parcelable, Comparable<Object> {

    /**
     * Parceled by ordinal, so adding or reordering constants alters how previously written values
     * decode.
     */
    public enum Datasource {
        @SerializedName("TIM")
        TIM,
        @SerializedName("ROSTER")
        ROSTER
    }

    private int id;
    private String name = "";
    private String code = "";
    /**
     * Starts empty; getPeople hands out this same list, so callers that modify it change the
     * group.
     */
    private ArrayList<Member> people = new ArrayList<>();
    private boolean canEdit;
    private boolean canDelete;
    private Group.Datasource datasource;
    private Profile owner;

    public Group() {

    }

    public Group(String name) {
        this.name = name;
    }

    /**
     * Copies only the name; id, code, people, owner, flags and datasource keep their defaults.
     */
    public Group(Group group) {
        this.name = group.name;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, code, people, owner, canEdit,
     * canDelete, datasource.
     */
    protected Group(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
        this.people = new ArrayList<>();
        // Member is Serializable rather than Parcelable, so Parcel stores each list entry as a
        // serialized value.
        in.readList(this.people, Member.class.getClassLoader());
        this.owner = in.readParcelable(Profile.class.getClassLoader());
        // A byte of 1 means true and 0 means false, matching writeToParcel.
        this.canEdit = in.readByte() != 0;
        this.canDelete = in.readByte() != 0;
        int tmpDatasource = in.readInt();
        // -1 marks a null datasource; any other value indexes the enum, so 1 decodes to ROSTER.
        this.datasource = tmpDatasource == -1 ? null : Group.Datasource.values()[tmpDatasource];
    }

    /**
     * Android uses this static CREATOR to rebuild Group objects and arrays from a Parcel.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Group.Datasource getDatasource() {
        return datasource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccessCode() {
        return code;
    }

    public Profile getOwner() {
        return owner;
    }

    public ArrayList<Member> getPeople() {
        return people;
    }

    public void setPeople(ArrayList<Member> people) {
        this.people = people;
    }

    public boolean getCanEdit() {return canEdit;}

    public boolean getCanDelete() {return canDelete;}

    /**
     * Collects members whose role list contains the given role, skipping members with null roles;
     * the results go into a HashSet, so Participant objects that compare equal are kept once.
     */
    public Set<Participant> getRecipients(Role role) {
        Set<Participant> participants = new HashSet<>();
        for (Member member : people) {
            if ( member.getRoles()!=null &&  member.getRoles().contains(role)) {
                participants.add(new Participant(member.getProfile(), member.getRoles()));
            }
        }
        return participants;
    }

    /**
     * The same role filter as getRecipients, applied only to members whose profile has
     * isRegistered set.
     */
    public Set<Participant> getRegisteredRecipients(Role role) {
        Set<Participant> participants = new HashSet<>();
        for (Member member : people) {
            if (member.getProfile().isRegistered) {
                if ( member.getRoles()!=null &&  member.getRoles().contains(role)) {
                    participants.add(new Participant(member.getProfile(), member.getRoles()));
                }
            }
        }
        return participants;
    }

    public Set<Participant> getRegisteredParentStudents() {
        Set<Participant> participants = new HashSet<>();
        for (Member member : people) {
            if (member.getProfile().isRegistered) {
                // A registered member qualifies if they hold STUDENT, PARENT or both; a member
                // with both roles is added once.
                if ( member.getRoles()!=null &&  (member.getRoles().contains(Role.STUDENT) || member.getRoles().contains(
                        Role.PARENT))) {
                    participants.add(new Participant(member.getProfile(), member.getRoles()));
                }
            }
        }
        return participants;
    }

    /**
     * Scans from the end and removes only the last member with this user id, then returns true;
     * with ids [5, 7, 5], removing 5 deletes index 2 and keeps index 0. It returns false when no
     * member matches.
     */
    public boolean removeGroupMember(int uid) {
        int size = people.size();
        for (int i = size - 1; i >= 0; i--) {
            if (people.get(i).getProfile().getUserId() == uid) {
                people.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the people-list order; together with getUnregisteredMembers it places each member in
     * exactly one of the two lists.
     */
    public List<Member> getRegisteredMembers() {
        List<Member> members = new ArrayList<>();
        for (Member member : getPeople()) {
            if (member.getProfile().isRegistered) {
                members.add(member);
            }
        }
        return members;
    }

    public List<Member> getUnregisteredMembers() {
        List<Member> members = new ArrayList<>();
        for (Member member : getPeople()) {
            if (!member.getProfile().isRegistered) {
                members.add(member);
            }
        }
        return members;
    }

    /**
     * Counts members whose roles include the given role; members with null roles add nothing.
     */
    public int getRoleCount(Role role) {
        int count = 0;
        for (Member member : people) {
            if (member.getRoles()!=null && member.getRoles().contains(role)) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public int compareTo(Object object) {
        // A non-Group argument compares as equal, which keeps such objects unordered relative to
        // groups.
        if (!(object instanceof Group)) {
            return 0;
        }

        Group otherGroup = (Group) object;
        // The reference check skips compareTo when both names are the same object; otherwise any
        // name difference decides the order.
        if (name != otherGroup.name && name.compareTo(otherGroup.name) != 0) {
            return name.compareTo(otherGroup.name);
        }

        // Equal names fall back to ascending id: ("A", 3) against ("A", 5) gives -1.
        if (id != otherGroup.id) {
            return id > otherGroup.id ? 1 : -1;
        }

        return 0;

    }

    /**
     * Builds a predicate that matches only a group with the given id, for use with
     * CollectionPredicate-based lookups.
     */
    public static CollectionPredicate<Group> findByGroupId(final int groupId) {
        return new CollectionPredicate<Group>() {
            @Override
            public boolean equalTo(Group object) {
                return object.getId() == groupId;
            }
        };
    }

    // This is the request type when creating a Group
    public GroupRequest getGroupRequest() {
        // The request carries the name alone, so id, members and other fields are not sent.
        return new GroupRequest(this);
    }

    // Nested Classes

    public static class GroupRequest {
        private String name = "";

        public GroupRequest(Group group) {
            this.name = group.name;
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing Group object.
     */
    public class GroupsResponse {
        private List<Group> groups = new ArrayList<>();

        public List<Group> getGroups() {
            return groups;
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeList(this.people);
        dest.writeParcelable(this.owner, flags);
        dest.writeByte(this.canEdit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        // Writes -1 for a null datasource, which the Parcel constructor turns back into null.
        dest.writeInt(this.datasource == null ? -1 : this.datasource.ordinal());
    }
}
