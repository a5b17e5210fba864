/*
 * Maps order status strings to the three view states and back.
 */
package com.zalneria.football.android.interfaceadapter.order.model

enum class OrderViewStatus {
    WAITING,
    PROGRESS,
    DELIVERED;

    companion object {
        @JvmStatic
        fun fromString(status: String): OrderViewStatus {
            // Matching ignores case, and any other text, empty included, falls to DELIVERED; for
            // example "Delivery_In_Progress" gives PROGRESS.
            return when (status.toLowerCase()) {
                "waiting_for_expedition" -> WAITING
                "delivery_in_progress" -> PROGRESS
                else -> DELIVERED
            }
        }

        @JvmStatic
        fun toString(status: OrderViewStatus): String {
            return when (status) {
                WAITING -> "waiting_for_expedition"
                PROGRESS -> "delivery_in_progress"
                else -> "delivered"
            }
        }
    }
}
