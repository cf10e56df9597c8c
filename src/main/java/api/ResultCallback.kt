package api

/**
 * 所有请求结果的回调基类
 */
interface ResultCallback<T> {
    /**
     * 请求成功的回调
     */
    fun onSuccess(data: T)

    /**
     * 请求错误的回调
     */
    fun onError(msg: String)
}
