/*
 * Converts between the Order entity and OrderView, whose status is an enum instead of a string; id
 * and createdAt are copied as they are, status goes through OrderViewStatus and the product goes
 * through ProductView.Mapper.
 */
package com.zalneria.football.android.interfaceadapter.order.model

import com.zalneria.football.android.entity.order.Order
import com.zalneria.football.android.interfaceadapter.product.model.ProductView

data class OrderView(
    val id: Long,
    val status: OrderViewStatus,
    val createdAt: String,
    val product: ProductView
) {
    class Mapper {
        /**
         * An unrecognised status string becomes DELIVERED, so a round trip through toEntity can
         * change an order's status.
         */
        fun fromEntity(order: Order): OrderView {
            return OrderView(
                id = order.id,
                status = OrderViewStatus.fromString(order.status),
                createdAt = order.createdAt,
                product = ProductView.Mapper().fromEntity(order.product)
            )
        }

        fun toEntity(order: OrderView): Order {
            return Order(
                id = order.id,
                status = OrderViewStatus.toString(order.status),
                createdAt = order.createdAt,
                product = ProductView.Mapper().toEntity(order.product)
            )
        }
    }
}
