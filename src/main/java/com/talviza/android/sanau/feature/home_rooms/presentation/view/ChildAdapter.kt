/*
 * Binds a fixed list of ChildModel entries to inflated recycler_child rows, one image and one
 * title per row. The list is taken once in the constructor and never replaced, so the item count
 * stays the same for the adapter's lifetime.
 */
package com.talviza.android.sanau.feature.home_rooms.presentation.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.home_rooms.model.ChildModel

class ChildAdapter(private val children: List<ChildModel>) :
    RecyclerView.Adapter<ChildAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once when the holder is created, so binding does no
         * findViewById work.
         */
        val textView: TextView = itemView.findViewById(R.id.recycler_child_text_view)
        val imageView: ImageView = itemView.findViewById(R.id.recycler_child_image_view)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_child, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position maps straight onto the constructor list, since nothing filters or reorders it.
        val child = children[position]
        holder.imageView.setImageResource(child.image)
        holder.textView.text = child.title
    }

    override fun getItemCount(): Int {
        return children.size
    }
}
