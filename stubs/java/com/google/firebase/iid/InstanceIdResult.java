// Stand-in for Firebase Instance ID's result (no registry serves it).
package com.google.firebase.iid;

public class InstanceIdResult {
    public final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
