/*
 * Message list item that holds one Job, sets its type to JOB and returns that job unchanged.
 */
package com.beltetro.timservices.webapi.model.tim;

import com.beltetro.infocenterservices.webapi.models.job.Job;

public class JobViewHolder extends MessageViewHolder {
    private Job job;

    public JobViewHolder(Job job) {
        this.type = Type.JOB;
        this.job = job;
    }

    public Job getJob() {
        return job;
    }

}
