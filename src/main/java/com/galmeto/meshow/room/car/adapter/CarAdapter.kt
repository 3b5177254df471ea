/*
 * A plain RecyclerView adapter that shows each car item's userId in a title view. Both items and
 * context are lateinit and must be assigned before the list asks for a count or a view, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.galmeto.meshow.room.car.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.car.bean.CarItem

class CarAdapter : RecyclerView.Adapter<CarAdapter.ViewHolder>() {
    lateinit var items: MutableList<CarItem>
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.item_car_list, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = items[position]
        val textView = viewHolder.title
        textView.text = item.userId
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up tv_title once for each inflated row, so binding only has to set the text.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView

        init {
            title = v.findViewById(R.id.tv_title)
        }
    }
}
