package com.galmeto.kkcommon.widget.rollingtextview.strategy


/**
 * Rolls each column through its char order: forwards (down) when the target comes later in the
 * order, backwards (up) when it comes earlier. Chars outside every order jump straight to the target.
 */
class DefaultStrategy : BaseStrategy() {
    override fun defaultPair(
        sourceChar: Char,
        targetChar: Char,
        index: Int,
        candidates: Iterable<Char>?
    ): Pair<List<Char>, Direction> {
        if (sourceChar == targetChar) return Pair(listOf(targetChar), Direction.SCROLL_DOWN)
        if (candidates == null) return super.defaultPair(sourceChar, targetChar, index, candidates)
        val order = candidates.toList()
        val from = order.indexOf(sourceChar)
        val to = order.indexOf(targetChar)
        return if (from < to) {
            Pair(order.subList(from, to + 1), Direction.SCROLL_DOWN)
        } else {
            Pair(order.subList(to, from + 1).asReversed(), Direction.SCROLL_UP)
        }
    }
}
