/*
 * Lists delivered orders using the order_past_item layout. addOrders swaps the whole list and asks
 * for a full rebind, and each row binds one OrderView through ProfilePastViewHolder.
 */
package com.zalneria.football.android.user

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.order.model.OrderView

/**
 * The list is held by reference and changed in place by addOrders, so a list passed in here is
 * modified as well.
 */
class ProfilePastOrderAdapter(private val orders: MutableList<OrderView> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_past_item, parent, false)
        return ProfilePastViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is read before the type check; holders from onCreateViewHolder are always
        // ProfilePastViewHolder, so the check passes.
        val item = orders[position]

        if (holder is ProfilePastViewHolder) {
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int = orders.size

    fun addOrders(orders: List<OrderView>) {
        // Clear-then-addAll keeps the same list instance, and notifyDataSetChanged rebinds every
        // row because any of them may have changed.
        this.orders.clear()
        this.orders.addAll(orders)
        notifyDataSetChanged()
    }
}
