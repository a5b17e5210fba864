/*
 * Adapts the remote API to the product use-case layer: each call delegates to ApiDatasource and
 * maps the remote response models to domain entities through the injected mappers, so callers get
 * only entity types.
 */
package com.zalneria.football.android.product.data

import com.zalneria.football.android.data.datasources.api.ApiDatasource
import com.zalneria.football.android.data.datasources.product.model.ProductRemote
import com.zalneria.football.android.data.datasources.user.model.UserRemote
import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User
import io.reactivex.Observable

class ProductDataSource(
    private val apiDatasource: ApiDatasource,
    private val productMapper: ProductRemote.Mapper,
    private val userMapper: UserRemote.Mapper
) : com.zalneria.football.android.usecase.product.data.source.ProductDataSource {

    override fun getProduct(id: Int): Observable<Pair<Product, User>> =
        apiDatasource.getProduct(id).map {
            // Builds the pair from the product and user in the same response, so one pair is
            // emitted per upstream emission.
            productMapper.toEntity(it.product) to userMapper.toEntity(it.user)
        }

    override fun getProducts(offset: Int, count: Int): Observable<List<Product>> =
        apiDatasource.getProducts(offset, count).map { it.products.map { product -> productMapper.toEntity(product) } }

}
