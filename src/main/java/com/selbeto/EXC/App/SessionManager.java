/*
 * Keeps the logged-in user in a static field for the process; isEbs is false when nobody is logged
 * in.
 */
package com.selbeto.EXC.App;

import com.selbeto.EXC.Entities.User;

/**
 * Holds the user who logged in.
 */
public class SessionManager {
    private static User currentUser;

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }

    public static boolean isEbs() {
        return currentUser != null && currentUser.isEbs();
    }
}
