/*
 * Holds a user's identity, points, availability and address as a Parcelable view model. Its nested
 * Mapper converts to and from the User entity, copying plain fields directly and handing the
 * address to AddressView.Mapper.
 */
package com.zalneria.football.android.interfaceadapter.user.model

import android.os.Parcelable
import com.zalneria.football.android.entity.user.User
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserView(
    val id: Long?,
    val storePoints: Long?,
    val remainingPointsAfterOrder: Long?,
    val available: Boolean?,
    val notAvailableReason: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val address: AddressView?,
    val isCdiscountAvailable: Boolean?
) : Parcelable {

    class Mapper() {

        /**
         * A null address stays null through the safe call; otherwise a fresh, stateless
         * AddressView.Mapper converts it. Order matters, since adjacent Long? and Boolean?
         * arguments would accept a swap silently.
         */
        fun fromEntity(user: User): UserView =
            UserView(
                user.id,
                user.storePoints,
                user.remainingPointsAfterOrder,
                user.available,
                user.notAvailableReason,
                user.email,
                user.firstName,
                user.lastName,
                user.address?.let { AddressView.Mapper().fromEntity(it) },
                user.isCdiscountAvailable
            )

        /**
         * This mirrors fromEntity, so a round trip returns equal field values.
         */
        fun toEntity(user: UserView): User =
            User(
                user.id,
                user.storePoints,
                user.remainingPointsAfterOrder,
                user.available,
                user.notAvailableReason,
                user.email,
                user.firstName,
                user.lastName,
                user.address?.let { AddressView.Mapper().toEntity(it) },
                user.isCdiscountAvailable
            )
    }

}
