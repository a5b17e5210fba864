/*
 * Package-private enum singleton holding the one current MainUser behind MainUser's static
 * accessors. It is null until set, and each set replaces it.
 */
package com.zalneria.football.android.domain.model.user;

enum MainUserManager {
    INSTANCE;

    private MainUser currentUser;

    public MainUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(MainUser currentUser) {
        this.currentUser = currentUser;
    }
}
