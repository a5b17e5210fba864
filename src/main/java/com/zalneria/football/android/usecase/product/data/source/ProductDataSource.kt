/*
 * Contract for product reads: a page of products selected by offset and count, or a single product
 * paired with a user.
 */
package com.zalneria.football.android.usecase.product.data.source

import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User

import io.reactivex.Observable

interface ProductDataSource {

    fun getProducts(offset: Int, count: Int): Observable<List<Product>>
    fun getProduct(id: Int): Observable<Pair<Product, User>>
}
