/*
 * Fills one pending-order row with the product image, loaded from its URL, and a status line
 * picked from the order's status. bindItemClick separately connects the row's contact button to a
 * caller's callback.
 */
package com.zalneria.football.android.user

import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.Glide
import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.order.model.OrderView
import com.zalneria.football.android.interfaceadapter.order.model.OrderViewStatus

class ProfilePendingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(orderView: OrderView) {
        itemView.context.run {
            Glide.with(this)
                    .load(orderView.product.imageUrl)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.order_product_image_view))

            itemView.findViewById<AppCompatTextView>(R.id.order_status_text_view)
                    .text = when (orderView.status) {
                OrderViewStatus.WAITING -> getString(R.string.order_status_waiting_for_expedition)
                OrderViewStatus.PROGRESS -> getString(R.string.order_status_delivery_in_progress)
                else -> "delivered"
            }
        }
    }

    fun bindItemClick(onClick: () -> Unit) {
        // Setting a listener replaces the previous one, so a recycled holder only runs the
        // callback from its latest bind.
        itemView.findViewById<AppCompatButton>(R.id.order_contact_button).setOnClickListener { onClick() }
    }
}
