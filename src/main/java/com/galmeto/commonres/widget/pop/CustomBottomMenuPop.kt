/*
 * A bottom sheet that lists strings as rows separated by dividers. Tapping a row closes the sheet
 * and passes the row's index and string to the OnSelectListener. The cancel row only closes the
 * sheet.
 */
package com.galmeto.commonres.widget.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonres.R
import com.galmeto.commonres.widget.adapter.CuttomBottomMemuAdapter
import com.tendcloud.dot.DotOnclickListener
import com.lxj.xpopup.interfaces.OnSelectListener

class CustomBottomMenuPop(context: Context, var items: List<String>, val listener: OnSelectListener) : BottomPopupView(context){
    lateinit var itemsRecycler: RecyclerView
    lateinit var cancelText: TextView
    lateinit var itemsAdapter: CuttomBottomMemuAdapter

    override fun getImplLayoutId(): Int {
        return R.layout.view_custom_bottom_menu_pop
    }

    override fun onCreate() {
        super.onCreate()
        itemsRecycler = findViewById(R.id.item_rcv)
        // The adapter gets a copy of items made here, but the click handler reads items when the
        // tap happens. The two agree only while items is not reassigned after onCreate.
        itemsAdapter = CuttomBottomMemuAdapter(items.toMutableList())
        itemsRecycler.layoutManager = LinearLayoutManager(context)
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be resolved.
        decoration.setDrawable(context.getDrawable(R.drawable.custom_divider_full)!!)
        itemsRecycler.addItemDecoration(decoration)
        itemsRecycler.adapter = itemsAdapter

        itemsAdapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            // position is the row index, and it matches the index in items because the adapter was
            // filled from items in the same order.
            listener?.onSelect(position, items[position])
        }

        cancelText = findViewById(R.id.cancel_tv)
        // The click target is the whole cancel_item view, not the cancel_tv text inside it.
        findViewById<View>(R.id.cancel_item).setOnClickListener(DotOnclickListener.getDotOnclickListener{
            dismiss()
        })
    }
}
