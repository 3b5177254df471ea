/*
 * When invoked, binds the owner's tag and label to the canvas item; owner is mutable, so whatever
 * value it holds at call time is used.
 */
package com.galmeto.meshow.room.UI.vert.mgr.modifier

import app.room.emo.render.ObjectAccessor
import svga.ItemCanvas

class ElseCaseAction(private val svgaDrawable: ItemCanvas, owner: ObjectAccessor) : () -> Unit {
    var owner: ObjectAccessor = owner
    override fun invoke() {
        svgaDrawable.getItem().bind(ObjectAccessor.getTag(owner), ObjectAccessor.getLabel(owner))
    }
}
