package app.model

/**
 * Only isSuccess is required; errCode defaults to 0, data to null.
 */
data class DataUiState<T>(
    //请求结果
    var isSuccess: Boolean,
    //提示消息
    var errMessage: String? = null,
    //错误码
    var errCode: Long = 0,
    //返回数据是否为空
    var isEmpty: Boolean = false,
    //返回的数据
    var data: T? = null,
    //异常信息
    var throwable: Throwable ?= null
)
