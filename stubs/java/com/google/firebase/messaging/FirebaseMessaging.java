/*
 * Stand-in for the push service's client (Google's messaging servers and Play services can't be
 * had here). It hands out this device's registration token: one made for the process.
 */
package com.google.firebase.messaging;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
