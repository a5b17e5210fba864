/*
 * Wraps a list of remote products returned as one answer.
 */
package com.zalneria.football.android.data.datasources.product.model

data class ProductsAnswer(val products: List<ProductRemote>)
