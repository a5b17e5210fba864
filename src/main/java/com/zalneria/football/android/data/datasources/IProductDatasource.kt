package com.zalneria.football.android.data.datasources

import com.zalneria.football.android.data.datasources.product.model.ProductAnswer
import com.zalneria.football.android.data.datasources.product.model.ProductsAnswer

import io.reactivex.Observable

interface IProductDatasource: IDatasource {
    /**
     * page and count select one slice of the product list.
     */
    fun getProducts (page: Int, count: Int): Observable<ProductsAnswer>
    fun getProduct (id: Int): Observable<ProductAnswer>
}
