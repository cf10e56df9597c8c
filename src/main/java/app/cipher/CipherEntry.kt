package app.cipher

/**
 * 密文数据封装类
 *
 * @property cipher 密文密文
 * @property cipherInfo 密钥安全信息
 */
data class CipherEntry(val cipher: String, val cipherInfo: String)
