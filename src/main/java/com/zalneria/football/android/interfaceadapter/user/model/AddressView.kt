/*
 * Holds a postal address as a Parcelable view model, and its nested Mapper copies the five fields
 * to and from the Address entity one for one.
 */
package com.zalneria.football.android.interfaceadapter.user.model

import android.os.Parcelable
import com.zalneria.football.android.entity.user.Address
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AddressView(
    val street: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    val country: String?
) : Parcelable {

    class Mapper() {

        /**
         * Arguments are positional and all share one type, so their order must match the Address
         * constructor or fields would be swapped without a compile error.
         */
        fun fromEntity(address: Address): AddressView =
            AddressView(
                address.street,
                address.city,
                address.state,
                address.zipCode,
                address.country
            )

        fun toEntity(address: AddressView): Address =
            Address(
                address.street,
                address.city,
                address.state,
                address.zipCode,
                address.country
            )
    }
}
