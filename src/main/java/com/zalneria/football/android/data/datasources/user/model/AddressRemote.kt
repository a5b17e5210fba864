/*
 * Models an address in its remote form, with Gson mapping the zip_code key, and a nested Mapper
 * that converts it to and from the Address entity field by field.
 */
package com.zalneria.football.android.data.datasources.user.model

import com.google.gson.annotations.SerializedName
import com.zalneria.football.android.entity.user.Address

data class AddressRemote(
    val street: String?,
    val city: String?,
    val state: String?,
    @SerializedName("zip_code")
    val zipCode: String?,
    val country: String?,
){
    /**
     * Both directions copy every field unchanged, nulls included, so a round trip gives back the
     * same values.
     */
    class Mapper {

        fun fromEntity(address: Address): AddressRemote {
            return AddressRemote(
                street = address.street,
                city = address.city,
                state = address.state,
                zipCode = address.zipCode,
                country = address.country
            )
        }

        fun toEntity(address: AddressRemote): Address {
            return Address(
                street = address.street,
                city = address.city,
                state = address.state,
                zipCode = address.zipCode,
                country = address.country
            )
        }
    }
}
