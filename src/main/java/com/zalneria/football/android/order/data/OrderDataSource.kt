/*
 * Adapts the remote API data source to the use-case order source by turning remote answers into
 * domain entities. orders() converts each remote order in the answer list with the order mapper.
 * launchOrder() sends the product and user, then maps the response's user and order into one pair.
 */
package com.zalneria.football.android.order.data

import com.zalneria.football.android.data.datasources.api.ApiDatasource
import com.zalneria.football.android.data.datasources.order.model.OrderRemote
import com.zalneria.football.android.data.datasources.user.model.UserRemote
import com.zalneria.football.android.entity.order.Order
import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User
import io.reactivex.Observable

class OrderDataSource(
	private val apiDatasource: ApiDatasource,
	private val orderMapper: OrderRemote.Mapper,
	private val userMapper: UserRemote.Mapper
) : com.zalneria.football.android.usecase.order.data.source.OrderDataSource {

	override fun orders(): Observable<List<Order>> {
		return apiDatasource.orders().map { answer ->
			answer.orders.map {
				orderMapper.toEntity(it)
			}
		}
	}

	override fun launchOrder(product: Product, user: User): Observable<Pair<User, Order>> {
		return apiDatasource.launchOrder(product, user).map {
			// The pair puts the user first and the order second, matching the declared Pair<User,
			// Order> return type.
			userMapper.toEntity(it.user) to orderMapper.toEntity(it.order)
		}
	}
}
