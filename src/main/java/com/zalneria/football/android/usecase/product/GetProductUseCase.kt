/*
 * Loads one product by id through the product data source, which emits that product paired with a
 * user object.
 */
package com.zalneria.football.android.usecase.product

import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User
import com.zalneria.football.android.usecase.product.data.source.ProductDataSource

import io.reactivex.Observable

class GetProductUseCase(private val productDataSource: ProductDataSource) {

    fun exec(id: Int): Observable<Pair<Product, User>> = productDataSource.getProduct(id)
}
