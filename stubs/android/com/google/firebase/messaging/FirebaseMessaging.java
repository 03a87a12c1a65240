package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging, a push service that can't be had here: it hands out one
 * random token for this run of the app, as a completed Task, and delivers no messages.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * This task is complete at once with a random token; the library's task completes only after
     * reaching Firebase.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
