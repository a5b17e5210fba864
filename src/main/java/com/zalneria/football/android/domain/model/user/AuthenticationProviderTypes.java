/*
 * Login providers, each carrying the lowercase label returned by getLabel. Facebook is the only
 * constant, so a new provider needs a new constant with its own label.
 */
package com.zalneria.football.android.domain.model.user;

/**
 * Enumeration der mögilche Authentisationsprovider klasse
 */
public enum AuthenticationProviderTypes {

    FACEBOOK("facebook");

    private final String label;

    AuthenticationProviderTypes(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
