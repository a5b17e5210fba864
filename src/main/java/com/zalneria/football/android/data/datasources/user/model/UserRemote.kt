/*
 * Describes the user payload exchanged with the server and converts it to and from the domain
 * User. Gson reads snake_case JSON keys through SerializedName, and the other properties through
 * their own names. The nested Mapper copies each value by position and hands the address to
 * AddressRemote's own Mapper.
 */
package com.zalneria.football.android.data.datasources.user.model

import com.google.gson.annotations.SerializedName
import com.zalneria.football.android.entity.user.User

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null.
 */
data class UserRemote (
        @SerializedName("id")
        val id: Long? = null,

        @SerializedName("store_points")
        val storePoints: Long? = null,

        @SerializedName("remaining_points_after_order")
        val remainingPointsAfterOrder: Long? = null,

        val available: Boolean? = null,

        @SerializedName("not_available_reason")
        val notAvailableReason: String? = null,

        val email: String? = null,

        @SerializedName("first_name")
        val firstName: String? = null,

        @SerializedName("last_name")
        val lastName: String? = null,

        @SerializedName("cdiscount_available")
        val isCdiscountAvailable: Boolean? = null,

        val address: AddressRemote? = null
) {

    class Mapper {
        /**
         * A null address stays null; any other address is converted by a new AddressRemote.Mapper.
         */
        fun fromEntity(user: User): UserRemote {
            return UserRemote(
                    user.id,
                    user.storePoints,
                    user.remainingPointsAfterOrder,
                    user.available,
                    user.notAvailableReason,
                    user.email,
                    user.firstName,
                    user.lastName,
                    user.isCdiscountAvailable,
                    user.address?.let { AddressRemote.Mapper().fromEntity(it) }
            )
        }

        /**
         * User's constructor takes the address before the Cdiscount flag, the reverse of this
         * class's order, so these positional arguments differ in order from fromEntity.
         */
        fun toEntity(userRemote: UserRemote): User {
            return User(
                    userRemote.id,
                    userRemote.storePoints,
                    userRemote.remainingPointsAfterOrder,
                    userRemote.available,
                    userRemote.notAvailableReason,
                    userRemote.email,
                    userRemote.firstName,
                    userRemote.lastName,
                    userRemote.address?.let { AddressRemote.Mapper().toEntity(it) },
                    userRemote.isCdiscountAvailable
            )

        }
    }
}
