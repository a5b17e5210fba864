/*
 * Fills one row of the past-orders list: Glide loads the ordered product's image from its URL into
 * the row's image view, and the product's name goes into the title text.
 */
package com.zalneria.football.android.user

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.Glide
import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.order.model.OrderView

class ProfilePastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(orderView: OrderView) {
        // Inside run the item view's context is the receiver, so Glide is started with that
        // context.
        itemView.context.run {
            Glide.with(this)
                    .load(orderView.product.imageUrl)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.order_product_image_view))

            itemView.findViewById<AppCompatTextView>(R.id.profile_product_title_text_view).text = orderView.product.name
        }
    }
}
