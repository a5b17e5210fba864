package com.zalneria.football.android.entity.product

data class Product(
    val id: Int,
    val name: String,
    val pointsCost: Long,
    val imageUrl: String,
    val description: String,
    val isShippable: Boolean,
    val availableStock: Int
)
