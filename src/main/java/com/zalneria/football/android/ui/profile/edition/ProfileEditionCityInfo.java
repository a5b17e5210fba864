/*
 * Immutable holder for a city picked during profile edition: its place id, country code, and
 * localized city and country names, read back through getters when the profile is saved or shown.
 */
package com.zalneria.football.android.ui.profile.edition;

public class ProfileEditionCityInfo {

    private final String cityPlaceId;
    /**
     * Empty, not null, when reverse geocoding found no address; the country name is null in that
     * case.
     */
    private final String countryCode;
    private final String localizedCityName;
    private final String localizedCountryName;

    public ProfileEditionCityInfo(String cityPlaceId, String countryCode, String localizedCityName, String localizedCountryName) {
        this.cityPlaceId = cityPlaceId;
        this.countryCode = countryCode;
        this.localizedCityName = localizedCityName;
        this.localizedCountryName = localizedCountryName;
    }

    public String getCityPlaceId() {
        return cityPlaceId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLocalizedCityName() {
        return localizedCityName;
    }

    public String getLocalizedCountryName() {
        return localizedCountryName;
    }

    @Override
    public String toString() {
        // Each value is quoted, and null fields print as the text null.
        return "ProfileEditionCityInfo{" +
                "cityPlaceId='" + cityPlaceId + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", localizedCityName='" + localizedCityName + '\'' +
                ", localizedCountryName='" + localizedCountryName + '\'' +
                '}';
    }
}
