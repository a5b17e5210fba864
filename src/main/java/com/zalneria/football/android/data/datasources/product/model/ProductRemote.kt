/*
 * Models a product in its remote form, with Gson's SerializedName mapping snake_case keys to
 * properties, and a nested Mapper that turns it into a Product entity while filling missing values
 * with defaults.
 */
package com.zalneria.football.android.data.datasources.product.model

import com.google.gson.annotations.SerializedName
import com.zalneria.football.android.entity.product.Product

data class ProductRemote(
    val id: Int,
    val name: String?,
    @SerializedName("points_cost")
    val pointsCost: Long?,
    @SerializedName("image_url")
    val imageUrl: String?,
    val description: String?,
    @SerializedName("is_shippable")
    val isShippable: Boolean?,
    @SerializedName("available_stock")
    val availableStock: Int?,
) {
    class Mapper {

        /**
         * A null input yields a placeholder Product with id 0. Otherwise each null field gets the
         * same fallback the placeholder uses, for example a missing pointsCost becomes 1000000 and
         * a missing availableStock becomes 0.
         */
        fun toEntity(productRemote: ProductRemote?): Product {
            return productRemote?.let {
                Product(
                    id = it.id,
                    name = it.name ?: "Product",
                    pointsCost = it.pointsCost ?: 1000000,
                    imageUrl = it.imageUrl ?: "",
                    description = it.description ?: "Description",
                    isShippable = it.isShippable ?: false,
                    availableStock = it.availableStock ?: 0,
                )
            } ?: Product(0, "Product", 1000000, "", "Description", false, 0)
        }
    }
}
