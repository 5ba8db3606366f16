/*
 * Dialog callback that finishes the main activity and then clears the current user in the session
 * manager.
 */
package com.selbeto.EXC.UI.activities;

import com.selbeto.EXC.App.SessionManager;

class LogoutCallback implements c.f.a.a.c_2.b_2 {
    final MainActivity activity;

    LogoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.f.a.a.c_2 dialog) {
        activity.finish();
        SessionManager.setCurrentUser(null);
    }
}
