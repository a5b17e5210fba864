/*
 * Order as received from the API, with the JSON fields order_status and created_at mapped by Gson;
 * its Mapper turns it into the Order entity.
 */
package com.zalneria.football.android.data.datasources.order.model

import com.google.gson.annotations.SerializedName
import com.zalneria.football.android.data.datasources.product.model.ProductRemote
import com.zalneria.football.android.entity.order.Order

data class OrderRemote (
        val id: Long,
        @SerializedName("order_status")
        val status: String?,
        @SerializedName("created_at")
        val createdAt: String?,
        val product: ProductRemote?
) {
    class Mapper() {
        /**
         * A null status or createdAt becomes an empty string; the product, which may be null, is
         * handed to ProductRemote.Mapper unchanged.
         */
        fun toEntity (orderRemote: OrderRemote): Order {
            return Order(
                    id = orderRemote.id,
                    status = orderRemote.status ?: "",
                    createdAt = orderRemote.createdAt ?: "",
                    product = ProductRemote.Mapper().toEntity(orderRemote.product)
            )
        }
    }
}
