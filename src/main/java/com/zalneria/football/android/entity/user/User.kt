package com.zalneria.football.android.entity.user

data class User(
    val id: Long? = null,
    val storePoints: Long? = null,
    val remainingPointsAfterOrder: Long? = null,
    val available: Boolean? = null,
    val notAvailableReason: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val address: Address? = null,
    val isCdiscountAvailable: Boolean? = null
)
