/*
 * Unwraps a ResponseJson, returning its data or throwing ApiException with the server's code and
 * message.
 */
package api

import app.result.Failure
import app.result.Success
import com.coloros.activation.bean.ApiException
import com.coloros.activation.bean.ResponseJson

/**
 * 解析网络请求返回的数据
 *
 */

class ResponseParser<Q> {
    /**
     * 解析 data，如果 Code 传递过来错误信息就以异常形式抛出
     *
     * @param baseBean 网络请求返回数据
     * @return  Data
     */
    fun <T : ResponseJson<Q>> parseData(baseBean: T): Q {
        // Both conditions must hold; for example, an OK status with null data still throws.
        val result = if (baseBean.isOk() && baseBean.data != null) {
            Success<Q>(baseBean.data!!)
        } else {
            Failure
        }

        return when (result) {
            is Failure -> {
                throw ApiException(baseBean.code, baseBean.msg)
            }

            is Success -> {
                result.value
            }
        }
    }
}
