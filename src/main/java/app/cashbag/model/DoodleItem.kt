/*
 * Describes one row of a multi-type list. getItemType returns the type given at construction, and
 * the two constructors fill different fields: one sets coordinates and color, the other sets a
 * selected index and control images.
 */
package app.cashbag.model

import com.galmeto.kkcommon.struct.DoodleCoordinate
import com.chad.melot.adapter.base.entity.MultiItemEntity

class DoodleItem : MultiItemEntity {

    companion object {
    }

    private var itemType: Int = 0
    var width: Int = 0
        private set
    var color: Int = 0
        private set
    var selectedIndex = 0
    var controlImages: List<Int> = ArrayList()
        private set
    var coordinates: List<DoodleCoordinate> = ArrayList()
        private set

    constructor(itemType: Int, width: Int, coordinates: List<DoodleCoordinate>, selectedColor: Int) {
        this.itemType = itemType
        this.width = width
        this.coordinates = coordinates
        this.color = selectedColor
    }

    /**
     * Leaves color at 0 and coordinates empty; of all the fields, only selectedIndex can be
     * changed from outside after construction.
     */
    constructor(
        itemType: Int,
        width: Int,
        selectedPostion: Int,
        controlImages: List<Int>
    ) {
        this.itemType = itemType
        this.width = width
        this.selectedIndex = selectedPostion
        this.controlImages = controlImages
    }

    override fun getItemType(): Int {
        return this.itemType
    }
}
