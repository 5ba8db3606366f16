package com.selbeto.EXC.Entities;

/**
 * The logged-in user's name and the Ebs flag that LoginActivity reads from the IsEbs preference.
 */
public class User {
    private final String userName;
    private final boolean ebs;

    public User(String userName, boolean ebs) {
        this.userName = userName;
        this.ebs = ebs;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isEbs() {
        return ebs;
    }
}
