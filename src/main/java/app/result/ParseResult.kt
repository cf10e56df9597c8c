package app.result

/**
 * 解析结果：成功带数据，失败不带；密封类型使 when 无需 else 分支
 */
sealed class ParseResult<out T>

class Success<T>(val value: T) : ParseResult<T>()

object Failure : ParseResult<Nothing>()
