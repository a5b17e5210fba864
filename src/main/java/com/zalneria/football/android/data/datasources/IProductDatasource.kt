package com.zalneria.football.android.data.datasources

import com.zalneria.football.android.data.datasources.product.model.ProductAnswer
import com.zalneria.football.android.data.datasources.product.model.ProductsAnswer

import io.reactivex.Observable

interface IProductDatasource: IDatasource {
    /**
     * offset and count select one slice of the product list.
     */
    fun getProducts (offset: Int, count: Int): Observable<ProductsAnswer>
    fun getProduct (id: Int): Observable<ProductAnswer>
}
