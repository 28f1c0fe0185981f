/*
 * Shows each ParentModel as a titled row that contains its own horizontal RecyclerView of
 * ChildAdapter items. Each bind gives the nested list a new layout manager and a new child
 * adapter. A single view pool is shared across all nested lists, so child rows from one parent can
 * be reused by another.
 */
package com.talviza.android.sanau.feature.home_rooms.presentation.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.home_rooms.model.ParentModel

class ParentAdapter(private val parents: List<ParentModel>) :
    RecyclerView.Adapter<ParentAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_child)
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    /**
     * Each nested RecyclerView shares this one pool, so child view holders moved off screen in one
     * row can serve another row without being inflated again.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.recycler_parent, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ParentAdapter.ViewHolder, position: Int) {
        val parent = parents[position]
        holder.textView.text = parent.title
        // Every bind creates a new layout manager, because one LinearLayoutManager instance cannot
        // be attached to two RecyclerViews at once.
        val layoutManager = LinearLayoutManager(
            holder.recyclerView.context,
            RecyclerView.HORIZONTAL,
            false
        )

        // When the outer list scrolls this row into view, the nested list prefetches its first
        // four children, so they are ready before the row is drawn.
        layoutManager.initialPrefetchItemCount = 4

        holder.recyclerView.apply {
            this.layoutManager = layoutManager
            // The nested list gets a new ChildAdapter on every bind, so a recycled row always
            // shows the children of its current parent.
            adapter = ChildAdapter(parent.children)
            setRecycledViewPool(viewPool)
        }
    }

    override fun getItemCount(): Int {
        return parents.size
    }


}
