/*
 * Body sent by OrderService.launchOrder, carrying the product id under the JSON name product_id,
 * along with the user.
 */
package com.zalneria.football.android.data.datasources.order.model

import com.google.gson.annotations.SerializedName
import com.zalneria.football.android.data.datasources.user.model.UserRemote

data class OrderRequest (
        @SerializedName("product_id")
        val productId: Long,
        val user: UserRemote
)
