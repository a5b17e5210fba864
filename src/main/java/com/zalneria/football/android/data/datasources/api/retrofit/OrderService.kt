/*
 * Retrofit endpoints for orders: a GET that lists the orders under users/me, and a POST that
 * places an order by sending an OrderRequest as the request body.
 */
package com.zalneria.football.android.data.datasources.api.retrofit

import com.zalneria.football.android.data.datasources.order.model.OrderAnswer
import com.zalneria.football.android.data.datasources.order.model.OrderRequest
import com.zalneria.football.android.data.datasources.order.model.OrdersAnswer

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface OrderService {

    @GET("users/me/orders")
    fun orders(): Observable<OrdersAnswer>

    @POST("users/me/orders.json")
    fun launchOrder(@Body orderRequest: OrderRequest): Observable<OrderAnswer>
}
