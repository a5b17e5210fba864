/*
 * Holds a product's fields in a Parcelable form for the UI layer. The nested Mapper copies the
 * same seven fields between the Product entity and this class in both directions, field for field,
 * so a new field must be added to the constructor and to both mapper methods.
 */
package com.zalneria.football.android.interfaceadapter.product.model

import android.os.Parcelable
import com.zalneria.football.android.entity.product.Product
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductView(
    val id: Int,
    val name: String,
    val pointsCost: Long,
    val imageUrl: String,
    val description: String,
    val isShippable: Boolean,
    val availableStock: Int
): Parcelable {

    class Mapper {

        fun fromEntity(product: Product): ProductView {
            return ProductView(
                    id = product.id,
                    name = product.name,
                    pointsCost = product.pointsCost,
                    imageUrl = product.imageUrl,
                    description = product.description,
                    isShippable = product.isShippable,
                    availableStock = product.availableStock
                    )
        }

        fun toEntity(product: ProductView): Product {
            return Product(
                    id = product.id,
                    name = product.name,
                    pointsCost = product.pointsCost,
                    imageUrl = product.imageUrl,
                    description = product.description,
                    isShippable = product.isShippable,
                    availableStock = product.availableStock
            )
        }

    }

}
