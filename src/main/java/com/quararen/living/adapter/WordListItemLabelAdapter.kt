/*
 * Lists label image urls, one per row: the item layout's root view is itself the ImageView, and
 * ImageLoader fills it from the url at the bound position. A null list counts as empty.
 */
package com.quararen.living.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.utils.ImageLoader
import com.quararen.living.R

/**
 * The activity label images (urls) shown after a user's name in the chat list.
 */
class WordListItemLabelAdapter(private val labels: List<String>?) :
    RecyclerView.Adapter<WordListItemLabelAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.living_item_word_label, parent, false))

    override fun getItemCount(): Int = labels?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // labels is non-null here, because with a null list getItemCount is 0 and no position is
        // ever bound.
        ImageLoader.load(holder.itemView.context, labels!![position], holder.itemView as ImageView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
