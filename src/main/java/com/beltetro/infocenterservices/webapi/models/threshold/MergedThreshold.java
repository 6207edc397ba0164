/*
 * Holds threshold definitions together with user threshold settings, fills the settings in for
 * display, and keeps a snapshot to return to. updateUserThreshold sets each setting's person name,
 * operator label and operator choices from the given people and the definitions. It then copies
 * every setting into originalUserThresholds, and reset later rebuilds the working list from those
 * copies. The two getters filter definitions or settings by the id of a NotificationPreference.
 */
package com.beltetro.infocenterservices.webapi.models.threshold;

import com.beltetro.infocenterservices.webapi.models.contacts.Person;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.ArrayList;
import java.util.List;

public class MergedThreshold {

    /**
     * Neither this list nor userThresholdSettings is assigned in this class, so both must be set
     * before any method runs; they are read without null checks.
     */
    List<GradeThreshold> definitions;
    List<UserThreshold> userThresholdSettings;
    /**
     * Snapshot of the filled-in settings; only updateUserThreshold creates it, and reset reads it.
     */
    List<UserThreshold> originalUserThresholds;

    public void updateUserThreshold(List<Person> list) {
        for (UserThreshold userThreshold : userThresholdSettings) {
            // add personal name
            for (Person person : list) {
                // Every matching person is applied in turn, so with duplicate ids the last match
                // wins; with no match fullName stays unset.
                if (userThreshold.personId == person.getPersonId()) {
                    userThreshold.setFullName(person.getFullName());
                }
            }

            // add operator and operator friendly name
            List<Operator> operators = new ArrayList<>();
            // Only definitions of the setting's own customer are used. Each becomes an Operator
            // choice, and the one whose operator string equals the setting's operator also
            // supplies the friendly label (last match wins).
            for (GradeThreshold gradeThreshold : definitions) {
                if (gradeThreshold.customerId == userThreshold.customerId) {
                    if (gradeThreshold.operator.equals(userThreshold.operator)) {
                        userThreshold.setOperatorFriendlyName(gradeThreshold.friendlyName);
                    }
                    operators.add(new Operator(gradeThreshold.operator, gradeThreshold.friendlyName, gradeThreshold.allowedValues));
                }
            }
            // A new list is built for each setting, so no two settings share one here; it is empty
            // when no definition has the setting's customerId.
            userThreshold.setOperators(operators);

        }
        // The snapshot is taken after filling in, so the copies keep fullName,
        // operatorFriendlyName and operators; Object.clone is shallow, so each copy shares its
        // operators list with the working object.
        originalUserThresholds = new ArrayList<>();
        for (UserThreshold us : userThresholdSettings) {
            try {
                originalUserThresholds.add(us.clone());
            } catch (CloneNotSupportedException e) {
                // UserThreshold implements Cloneable, so clone does not throw here; this branch
                // would store the same instance rather than a copy.
                originalUserThresholds.add(us);
            }
        }

    }

    /**
     * Returns a new list, but its elements are the same definition objects, so changing them
     * changes this instance.
     */
    public List<GradeThreshold> getGradeThresholdsDefinations(NotificationPreference customerNotificationPreference) {
        List<GradeThreshold> gradeThresholdList = new ArrayList<>();
        for (GradeThreshold gradeThreshold : definitions) {
            if (gradeThreshold.customerId == customerNotificationPreference.id) {
                gradeThresholdList.add(gradeThreshold);
            }
        }
        return gradeThresholdList;
    }

    /**
     * Like the definitions getter: a new list of the shared setting objects whose customerId
     * equals the preference id; an empty list if none match.
     */
    public List<UserThreshold> getUserThresholdSettings(NotificationPreference customerNotificationPreference) {
        List<UserThreshold> userThresholdList = new ArrayList<>();
        for (UserThreshold userThreshold : userThresholdSettings) {
            if (userThreshold.customerId == customerNotificationPreference.id) {
                userThresholdList.add(userThreshold);
            }
        }
        return userThresholdList;
    }

    /**
     * Requires updateUserThreshold to have run first, because originalUserThresholds is null until
     * then. Each call clones the snapshot again, so reset can be repeated without edits leaking
     * into the snapshot. The same list object is refilled, so anyone holding it sees the restored
     * contents.
     */
    public void reset() {
        // reset user threshold settings
        userThresholdSettings.clear();
        for (UserThreshold us : originalUserThresholds) {
            try {
                userThresholdSettings.add(us.clone());
            } catch (CloneNotSupportedException e) {
                userThresholdSettings.add(us);
            }
        }
    }
}
