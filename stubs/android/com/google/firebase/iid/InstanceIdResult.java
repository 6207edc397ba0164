// Stands in for com.google.firebase.iid.InstanceIdResult (firebase-iid): the answer carrying the
// push registration token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
