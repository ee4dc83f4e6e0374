/*
 * Stand-in for the push service's client (Google's messaging servers and Play services can't be
 * had here). It hands out this device's registration token: one made for the process, and a new
 * one after the old is deleted.
 */
package com.google.firebase.messaging;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void deleteToken() {
        token = UUID.randomUUID().toString();
    }
}
