/*
 * Backs a RecyclerView of pending orders. Each row is a ProfilePendingViewHolder bound to the
 * order at its position. Tapping that row's contact button pushes the order into
 * selectOrderAction. addOrders swaps in a whole new list and redraws every row.
 */
package com.zalneria.football.android.user

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.order.model.OrderView
import io.reactivex.subjects.PublishSubject

class ProfilePendingOrderAdapter(private val orders: MutableList<OrderView> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A PublishSubject keeps no past value, so subscribers only see taps made after they
     * subscribe.
     */
    val selectOrderAction = PublishSubject.create<OrderView>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_pending_item, parent, false)
        return ProfilePendingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = orders[position]
        when (holder) {
            is ProfilePendingViewHolder -> {
                holder.bind(view)
                holder.bindItemClick { selectOrderAction.onNext(view) }
            }
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    fun addOrders(orders: List<OrderView>) {
        this.orders.run {
            // Clearing first makes the new list replace the old one rather than extend it.
            clear()
            addAll(orders)
        }
        notifyDataSetChanged()
    }
}
