package com.zalneria.football.android.entity.user

data class Address(
    val street: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    val country: String?
)
