/*
 * Backs the products list: it keeps the ProductView items appended page by page, inflates either
 * the vertical or the horizontal card layout depending on a mode flag, and binds each card so a
 * tap emits its product on selectProductAction, which the activity subscribes to. After every
 * change it rebinds the whole list.
 */
package com.zalneria.football.android.product

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.product.model.ProductView

import io.reactivex.subjects.PublishSubject

class ProductsAdapter(private val products : MutableList<ProductView> = mutableListOf()): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A PublishSubject emits only taps made while a subscriber is attached.
     */
    val selectProductAction = PublishSubject.create<ProductView>()!!
    /**
     * Selects the card layout in onCreateViewHolder; the code here only ever sets it to true.
     */
    private var horizontalMode = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(horizontalMode){
            return ProductViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.product_card_item_horizontal, parent, false))
        }else {
            return ProductViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.product_card_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        if(holder is ProductViewHolder) {
            holder.bind(product)
            // The listener captures the product bound at this position, so a tap emits that item.
            holder.bindItemClick {
                selectProductAction.onNext(product)
            }
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    fun addProducts(products: List<ProductView>){
        this.products.addAll(products)
        // Rebinds every item, not only the appended range.
        notifyDataSetChanged()
    }

    fun reloadHorizontal(){
        horizontalMode = true
        // Full rebind so new holders can be inflated from the horizontal layout.
        notifyDataSetChanged()
    }
}
