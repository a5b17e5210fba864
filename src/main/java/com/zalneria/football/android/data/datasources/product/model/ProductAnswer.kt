/*
 * Holds one remote product together with its remote user as a single answer object.
 */
package com.zalneria.football.android.data.datasources.product.model

import com.zalneria.football.android.data.datasources.user.model.UserRemote

data class ProductAnswer(
    val product: ProductRemote,
    val user: UserRemote,
)
