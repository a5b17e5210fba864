/*
 * Immutable pair of the provider used to sign in and the token tied to it. MainUser keeps one as
 * its authentication source.
 */
package com.zalneria.football.android.domain.model.user;

public class UserAuthenticationSource {

    private final AuthenticationProviderTypes authenticationType;
    private final String authenticationToken;

    public UserAuthenticationSource(AuthenticationProviderTypes authenticationType, String authenticationToken) {
        this.authenticationType = authenticationType;
        this.authenticationToken = authenticationToken;
    }

    public AuthenticationProviderTypes getAuthenticationType() {
        return authenticationType;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }
}
