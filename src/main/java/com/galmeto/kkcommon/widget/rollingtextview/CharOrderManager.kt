/*
 * Keeps the registered character orders and forwards each animation step to the current
 * CharProgressStrategy together with those orders. Callers reset it, prepare it with the source
 * and target text, then resolve each column's transition and compute progress for each column.
 */
package com.galmeto.kkcommon.widget.rollingtextview

import com.galmeto.kkcommon.widget.rollingtextview.strategy.CharProgressStrategy
import com.galmeto.kkcommon.widget.rollingtextview.strategy.StrategyFactory
import com.galmeto.kkcommon.widget.rollingtextview.strategy.Direction

class CharOrderManager {
    private val charOrders = mutableListOf<LinkedHashSet<Char>>()
    var strategy: CharProgressStrategy = StrategyFactory.createDefaultStrategy()

    fun addCharOrder(orderList: Iterable<Char>) {
        // Each order is prefixed with the null char, which columns treat as an empty slot.
        // LinkedHashSet drops duplicates but keeps first-seen order, so a, b, a becomes the null
        // char, a, b.
        val orderSet = LinkedHashSet<Char>(listOf('\u0000') + orderList)
        charOrders.add(orderSet)
    }

    fun reset() {
        strategy.reset()
    }

    fun prepare(sourceText: CharSequence, targetText: CharSequence) {
        strategy.prepare(sourceText, targetText, charOrders)
    }

    fun resolveTransition(
        sourceText: CharSequence,
        targetText: CharSequence,
        index: Int
    ): Pair<List<Char>, Direction> =
        strategy.computeAlignment(sourceText, targetText, index, charOrders)

    fun calculateProgress(
        previousProgress: PreviousProgress,
        index: Int,
        columns: List<List<Char>>,
        currentIndex: Int
    ): NextProgress = strategy.nextProgress(previousProgress, index, columns, currentIndex)
}
