/*
 * Retrofit endpoints for products: a listing whose query parameters come from a map of integers,
 * and one product looked up by the id in the path.
 */
package com.zalneria.football.android.data.datasources.api.retrofit

import com.zalneria.football.android.data.datasources.product.model.ProductAnswer
import com.zalneria.football.android.data.datasources.product.model.ProductsAnswer

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ProductService {

    /**
     * Each map entry becomes one query parameter, so mapOf("offset" to 20, "count" to 10) requests
     * products/?offset=20&count=10.
     */
    @GET("products/")
    fun products(@QueryMap options: Map<String, Int>): Observable<ProductsAnswer>

    @GET("products/{id}")
    fun product(@Path("id") id: Int): Observable<ProductAnswer>

}
