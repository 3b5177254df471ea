package com.galmeto.kkcommon.widget.rollingtextview.strategy

import com.galmeto.kkcommon.widget.rollingtextview.NextProgress
import com.galmeto.kkcommon.widget.rollingtextview.PreviousProgress

/**
 * Decides, for each column of a rolling text, which chars it rolls through and in which direction,
 * and where the column stands at a given animation progress.
 */
interface CharProgressStrategy {
    fun prepare(sourceText: CharSequence, targetText: CharSequence, charPool: List<Collection<Char>>)

    fun computeAlignment(
        sourceText: CharSequence,
        targetText: CharSequence,
        index: Int,
        charPool: List<Collection<Char>>
    ): Pair<List<Char>, Direction>

    fun nextProgress(
        previousProgress: PreviousProgress,
        columnIndex: Int,
        columns: List<List<Char>>,
        rowIndex: Int
    ): NextProgress

    fun reset()
}
