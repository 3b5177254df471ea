/*
 * Holds a gift's id, price, position and optional bitmap, and defines equality by position alone.
 */
package com.galmeto.kkcommon.struct

import android.graphics.Bitmap
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class GiftDoodle(var giftId:Int,  var price:Long, var currentX:Double, var currentY:Double, var bitmap: Bitmap?) :Serializable {

    /**
     * Only currentX and currentY are compared, so two doodles at the same point are equal even
     * when giftId, price or bitmap differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this===other){
            return true
        }
        if (other == null ||other::class.java != GiftDoodle::class.java){
            return false
        }
        val otherSeat = other as GiftDoodle
        if (this.currentX != otherSeat.currentX){
            return false
        }
        if (this.currentY != otherSeat.currentY){
            return false
        }
        return true;
    }

    /**
     * Combines the same two fields that equals compares, using a multiplier of 31.
     */
    override fun hashCode(): Int {
        var result = currentX.hashCode()
        result = 31 * result + currentY.hashCode()
        return result
    }
}
