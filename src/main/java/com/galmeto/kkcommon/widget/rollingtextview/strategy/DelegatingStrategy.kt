/*
 * Takes the character list from another strategy (by default the factory's default one) but forces
 * a fixed direction. Only computeAlignment is forwarded; progress, prepare and reset come from
 * BaseStrategy.
 */
package com.galmeto.kkcommon.widget.rollingtextview.strategy


/**
 * 委托策略实现类
 * 通过组合方式使用其他策略的功能
 */
class DelegatingStrategy(
    val direction: Direction,
    val otherStrategy: CharProgressStrategy = StrategyFactory.createDefaultStrategy()
) : BaseStrategy() {

    override fun computeAlignment(
        sourceText: CharSequence,
        targetText: CharSequence,
        index: Int,
        charPool: List<Collection<Char>>
    ): Pair<List<Char>, Direction> {
        val alignment: Pair<List<Char>, Direction> =
            otherStrategy.computeAlignment(sourceText, targetText, index, charPool)
        return Pair(alignment.first, direction)
    }

}
