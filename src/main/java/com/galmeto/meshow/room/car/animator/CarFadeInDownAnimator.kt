/*
 * Animates car rows: a new row starts pushed right by the root view's width and slides back to
 * translationX 0, while a removed row moves up by 90% of its height and fades out. Durations,
 * delays and the listeners that complete each animation come from YeBaseItemAnimator.
 */
package com.galmeto.meshow.room.car.animator

import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

open class CarFadeInDownAnimator : YeBaseItemAnimator(){

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        // For example, a 100px row rises 90px while its alpha goes to 0; the interpolator is the
        // one the view's animator already has.
        animation.translationY(-holder.itemView.height * 0.9f)
            .alpha(0f)
            .setDuration(removeDuration)
            .setInterpolator(animation.interpolator)
            .setListener(RemoveListener(holder))
            .setStartDelay(getRemoveDelay(holder))
            .start()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        animation.translationX(0f)
            .setDuration(addDuration)
            .setInterpolator(animation.interpolator)
            .setListener(AddListener(holder))
            .setStartDelay(getAddDelay(holder))
            .start()
    }

    /**
     * Runs before animateAddImpl; without this offset the add animation would have nothing to
     * move, since it only animates translationX to 0.
     */
    override fun prepareForAnimateAdd(holder: RecyclerView.ViewHolder) {
        holder.itemView.let { view ->
            view.translationX = view.rootView.width.toFloat()
        }
    }
}
