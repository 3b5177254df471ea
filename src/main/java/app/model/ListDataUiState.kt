package app.model

/**
 * listData defaults to an empty list and errMessage to an empty string; hasMore alone is
 * read-only.
 */
data class ListDataUiState<T>(
    //请求结果
    var isSuccess: Boolean,
    //提示消息
    var errMessage: String? = "",
    //错误码
    var errCode: Long = 0,
    //是否为下拉刷新
    var isRefresh: Boolean = false,
    //返回列表是否为空
    var isEmpty: Boolean = false,
    //是否有更多数据
    val hasMore :Boolean = false,
    //是否第一次为空
    var isFirstEmpty: Boolean = false,
    //返回的数据，默认为空
    var listData: MutableList<T>? = arrayListOf(),
    //异常信息
    var throwable: Throwable ? =null
)
