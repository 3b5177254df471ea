/*
 * Shows car entries that each play an SVGA animation from assets, show the head avatar when there
 * is one, and report a click on the row to the room listener as a user id. addCar and removeCar
 * change the list and notify the RecyclerView. While either CommonSetting animation flag is set,
 * or when more than four rows are showing, a new car goes into pendingItems instead of the list.
 * removeCar does nothing while the delete flag is set.
 */
package com.galmeto.meshow.room.car.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment
import com.galmeto.meshow.room.car.bean.CarItem
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.tendcloud.dot.DotOnclickListener
import app.image2.ImageLoader
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity

class CarListAdapter(data: MutableList<CarItem>, var listener: BaseMeshowVertFragment.RoomEventListener) :
    BaseQuickAdapter<CarItem, BaseViewHolder>(R.layout.item_car_list, data), LoadMoreModule {

    /**
     * Holds cars that addCar kept back; this class only appends to it and never moves items from
     * here into the list.
     */
    val pendingItems: MutableList<CarItem> = ArrayList()
    private var waitingItems: List<CarItem> = ArrayList()

    private fun onItemClick(adapter: CarListAdapter, bean: CarItem, view: View) {
        listener.onUserClick(bean.userId.toLong());
    }


    /**
     * When parsing ends, wraps the decoded entity in a drawable, sets it on the view and starts
     * playback; if parsing fails, the view is left unchanged.
     */
    class SvgaLoadCallback(private val view: SVGAImageView) : SVGAParser.ParseCompletion {
        override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
            val canvas = SVGADrawable(svgaVideoEntity)
            view.setImageDrawable(canvas)
            view.startAnimation()
            view.setCallback(SvgaPlayCallback())
        }

        override fun onError() {

        }

        class SvgaPlayCallback : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
            }

            override fun onStep(frame: Int, percentage: Double) {

            }
        }
    }


    /**
     * Each bind makes a new parser and decodes the same asset again, so a reused row restarts its
     * animation every time it is bound.
     */
    override fun convert(helper: BaseViewHolder, bean: CarItem) {
        val iv_svga = helper.itemView.findViewById<View>(R.id.iv_car_svga) as SVGAImageView
        // 载入车辆svga动画
        val parser = SVGAParser(context)
        val callback = SvgaLoadCallback(iv_svga)

        parser.decodeFromAssets("jjyp/car.svga", callback)
        val iv_head = helper.itemView.findViewById<View>(R.id.iv_head) as ImageView
        if (!TextUtils.isEmpty(bean.head)) {
            ImageLoader.loadAvatar(iv_head, bean.head)
        }
        // The lambda captures this row's bean, so a click reports the user that was bound when the
        // listener was set.
        helper.itemView.findViewById<View>(R.id.item_car).setOnClickListener(DotOnclickListener.getDotOnclickListener({ onItemClick(this, bean, it) }))

    }


    fun addCar(position: Int, item: CarItem) {
        // 当前是否有增删动画
        if (CommonSetting.getInstance().isCarAddAnimal || CommonSetting.getInstance().isCarDelAnimal) {
            //加入等待区
            pendingItems.add(item);
        } else {
            // With five or more rows the car is queued and the first row's time is set to 10; with
            // four rows it is inserted, giving five. Position must be from 0 to size, or add
            // throws IndexOutOfBoundsException.
            if (data.size > 4) {
                //加入等待区
                data[0].time = 10;
                pendingItems.add(item);
            } else {
                //显示列表并插入
                recyclerView.visibility = View.VISIBLE
                data.add(position, item)
                notifyItemInserted(position);
            }
        }
    }

    fun removeCar(position: Int) {
        if (CommonSetting.getInstance().isCarDelAnimal) {
            return
        }
        // A position at or past the end is ignored.
        if (position < data.size) {
            data.removeAt(position);
            notifyItemRemoved(position);
        }
    }
}
