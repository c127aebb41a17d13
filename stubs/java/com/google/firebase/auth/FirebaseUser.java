// Stand-in for Firebase Auth's signed-in user (no registry serves it): a local account with a local token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    public final String uid;
    public String token;

    public FirebaseUser(String uid) {
        this.uid = uid;
        token = UUID.randomUUID().toString();
    }

    public String getUid() {
        return uid;
    }

    /** Gives the cached token, or a new one when forceRefresh is true. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (forceRefresh) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(new GetTokenResult(token));
    }
}
