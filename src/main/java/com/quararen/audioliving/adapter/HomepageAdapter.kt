/*
 * Keeps home page users in one list that setData replaces and addData extends for later pages;
 * both redraw the whole list, and each row shows a face and a nickname.
 */
package com.quararen.audioliving.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.audioliving.R
import com.quararen.base.been.HomepageBean
import com.quararen.base.utils.ImageLoader
import com.quararen.base.weigdt.CircleImage

/**
 * Home page users: face and nickname.
 */
open class HomepageAdapter(private val context: Context?) : RecyclerView.Adapter<HomepageAdapter.ViewHolder>() {

    private val users = ArrayList<HomepageBean.UsersBean>()

    fun setData(list: List<HomepageBean.UsersBean>) {
        users.clear()
        users.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends the list as given, with no check for users already shown, so a page fetched twice
     * shows twice.
     */
    fun addData(list: List<HomepageBean.UsersBean>) {
        users.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * HomeMeetingAdapter passes a null context, so the parent's context is used instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.home_item_user, parent, false))

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users[position]
        // Uses the row view's context, which exists even when the adapter was given none.
        ImageLoader.load(holder.itemView.context, user.face, holder.itemView.findViewById<CircleImage>(R.id.user_face_iv))
        holder.itemView.findViewById<TextView>(R.id.user_nickname_tv).text = user.nickname
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
