/*
 * Group-member payload whose getId is one fixed value for every group; groupId is read separately.
 */
package com.beltetro.deviceservices.device.model.pushnotification;

public class GroupNotification extends BaseNotification {
    private int groupIDConst = 554626;
    private int groupId = 0;

    public int getGroupId() {
        return groupId;
    }

    @Override
    public int getId() {
        return groupIDConst;
    }
}
