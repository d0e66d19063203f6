/*
 * Shows a RankBean list as rows, filled by setData, which replaces everything and redraws the
 * whole list. The place number comes from the row position, not from the bean.
 */
package com.example.module_fm_rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.RankBean

/**
 * Rank rows: place, name, earning_total and the gap to the row above (distance_total1).
 */
class FmRankAdapter(private val context: Context?) : RecyclerView.Adapter<FmRankAdapter.ViewHolder>() {

    private val data = ArrayList<RankBean>()

    fun setData(list: List<RankBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A null context falls back to the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.fm_rank_item, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        holder.itemView.findViewById<TextView>(R.id.rank_no_tv).text = (position + 1).toString()
        holder.itemView.findViewById<TextView>(R.id.rank_name_tv).text = bean.nickname
        holder.itemView.findViewById<TextView>(R.id.rank_earning_tv).text = bean.earning_total
        // Row 0 has no row above it, so its gap stays blank; for example, position 2 shows the
        // third row's distance_total1.
        holder.itemView.findViewById<TextView>(R.id.rank_gap_tv).text =
            if (position == 0) "" else "距上一名 ${bean.distance_total1}"
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
