/*
 * Fills one recycled list row with a product's out-of-stock flag, image, name and points price.
 * bind() sets the content. bindItemClick() separately installs the row's tap callback, so the
 * adapter can call the two independently.
 */
package com.zalneria.football.android.product

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.Glide
import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.utils.ScoreUtil

class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {

	fun bind(product: ProductView) {
		// Rows are reused for different products, so both branches set the flag's visibility to
		// avoid keeping a stale state. For example, stock 0 shows the flag and stock 5 hides it.
		if (product.availableStock <= 0) {
			itemView.findViewById<AppCompatTextView>(R.id.no_more_product_flag).visibility = View.VISIBLE
		} else {
			itemView.findViewById<AppCompatTextView>(R.id.no_more_product_flag).visibility = View.GONE
		}

		Glide.with(itemView.context).load(product.imageUrl)
			.into(itemView.findViewById<AppCompatImageView>(R.id.product_image_view))

		itemView.findViewById<AppCompatTextView>(R.id.product_title_text_view).text = product.name

		itemView.findViewById<AppCompatTextView>(R.id.product_price_amount_text_view).text = 	itemView.context.getString(
			R.string.product_points,
			ScoreUtil.formattedScore(product.pointsCost))
	}

	fun bindItemClick(onClick: () -> Unit) {
		// Each call replaces the previous listener on the row, so only the most recently bound
		// callback fires.
		itemView.setOnClickListener {
			onClick()
		}
	}
}
