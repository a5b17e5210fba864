/*
 * Plain order data: id, status text, creation time text and one Product.
 */
package com.zalneria.football.android.entity.order

import com.zalneria.football.android.entity.product.Product

data class Order(
    val id: Long,
    val status: String,
    val createdAt: String,
    val product: Product
)
