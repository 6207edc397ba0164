/*
 * Parcelable message model for one job: ids, name, type, optional sender and people, plus a
 * transient map of per-person JobDetail content. Send time, update time and read flag come from
 * Message. writeToParcel and the Parcel constructor move all of these fields in one fixed order,
 * so the two must change together. Equality and hash code use only the id.
 */
package com.beltetro.infocenterservices.webapi.models.job;

import android.os.Parcel;

import com.beltetro.infocenterservices.webapi.models.contacts.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Job extends Message implements Cloneable {
    private int id;
    private int customerId;
    private String name = "";
    private JobType jobType;
    private Sender sender;
    public boolean skipDuplicates;
    private List<Person> people = new ArrayList<Person>();

    /**
     * writeToParcel does not write this map, so a job rebuilt from a Parcel starts with an empty
     * one; transient also keeps it out of Java serialization.
     */
    public transient Map<Person, JobDetail> messages = new HashMap<Person, JobDetail>();

    public Job() {

    }

    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Object.clone is shallow, so the copy shares the people list, the messages map and the type
     * and sender objects with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getCustomerId() {
        return this.customerId;
    }

    public String getName() {
        return this.name;
    }

    public JobType getJobType() {
        return jobType;
    }

    /**
     * True when the job type's priority equals that of HIGH or VERYHIGH; the job type must be
     * non-null.
     */
    public boolean isJobHighPriority() {
        return (getJobType().getPriority() == Priority.VERYHIGH.getPriority() || getJobType().getPriority() == Priority.HIGH.getPriority());
    }

    /**
     * With a sender whose full name is S and a district D, the result is "S - D"; with no sender
     * it is just D.
     */
    public String getSenderName(String districtName) {
        StringBuilder senderName = new StringBuilder("");
        if (this.sender != null) {
            senderName.append(this.sender.getFullName());
            senderName.append(" - ");
        }
        senderName.append(districtName);

        return senderName.toString();
    }

    public boolean hasPerson(int personId) {
        for (Person person : people) {
            if (person.getPersonId() == personId || person.getPersonId() == personId)
                return true;
        }
        return false;

    }

    public static class JobNotFoundException extends Exception {
    }

    public List<Person> getPeople() {
        return this.people;

    }

    public boolean isSkipDuplicates() {
        return skipDuplicates;
    }

    /**
     * Two jobs are equal when their ids match, whatever their other fields hold; hashCode returns
     * the id to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Job job = (Job) o;

        return id == job.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The implicit Message
     * constructor first stamps the current times, and the two longs read here then overwrite them.
     */
    protected Job(Parcel in) {
        id = in.readInt();
        customerId = in.readInt();
        name = in.readString();
        skipDuplicates = in.readByte() != 0;
        jobType = in.readParcelable(JobType.class.getClassLoader());
        sender = in.readParcelable(Sender.class.getClassLoader());
        // readList appends into an existing list, so a fresh one is created before reading.
        people = new ArrayList<Person>();
        in.readList(people, Person.class.getClassLoader());
        sentTimestampMs = in.readLong();
        lastUpdatedTimestampMs = in.readLong();
        read = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(customerId);
        dest.writeString(name);
        dest.writeByte((byte) (skipDuplicates ? 1 : 0));
        dest.writeParcelable(jobType, flags);
        dest.writeParcelable(sender, flags);
        dest.writeList(people);
        dest.writeLong(sentTimestampMs);
        dest.writeLong(lastUpdatedTimestampMs);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    public static final Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel in) {
            return new Job(in);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };
}
