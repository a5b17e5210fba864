package com.zalneria.football.android.usecase.product

import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.usecase.product.data.source.ProductDataSource

import io.reactivex.Observable

class GetProductsPageUseCase(private val productDataSource: ProductDataSource) {

    /**
     * Offset and count reach the data source unchanged, with no range checks here.
     */
    fun exec(offset: Int, count: Int): Observable<List<Product>> = productDataSource.getProducts(offset, count)
}
