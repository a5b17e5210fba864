package com.zalneria.football.android.domain.model.user;

/**
 * Email and password given at sign-in or sign-up.
 */
public class UserSignSource {

    private final String signEmail;
    private final String signPassword;

    public UserSignSource(String signEmail, String signPassword) {
        this.signEmail = signEmail;
        this.signPassword = signPassword;
    }

    public String getSignEmail() {
        return signEmail;
    }

    public String getSignPassword() {
        return signPassword;
    }
}
