package app.shared.common.widget.rolling

/** The kkcommon columns' name for a column's layout result: index, offset, progress, char and width. */
typealias DrawInfo = com.galmeto.kkcommon.widget.rollingtextview.PreviousProgress
