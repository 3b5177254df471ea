/*
 * Builds the character strategies: a default one, one that shows only the new character, and a
 * direction-fixed wrapper.
 */
package com.galmeto.kkcommon.widget.rollingtextview.strategy


/**
 * 策略工厂类
 * 用于创建不同类型的字符进度策略
 */
object StrategyFactory {

    /**
     * 创建仅包含目标字符的策略
     */
    @JvmStatic
    fun createSecondOnlyStrategy(): CharProgressStrategy {
        // Each column's list holds only the target character, so it switches straight to the new
        // text with no rolling through others.
        return object : BaseStrategy() {
            override fun defaultPair(
                sourceChar: Char,
                targetChar: Char,
                index: Int,
                candidates: Iterable<Char>?
            ): Pair<List<Char>, Direction> {
                return Pair(listOf(targetChar), Direction.SCROLL_DOWN)
            }
        }
    }

    /**
     * 创建默认策略
     */
    @JvmStatic
    fun createDefaultStrategy(): CharProgressStrategy = DefaultStrategy()

    /**
     * 创建带方向的委托策略
     */
    @JvmStatic
    fun createStrategy(direction: Direction): CharProgressStrategy {
        // Uses the default delegate, so only the direction differs from the default strategy's
        // alignment.
        return DelegatingStrategy(direction)
    }
}
