package app.cipher

/**
 * 数据加密算法，value 即 SceneConfig.setEncryptAlgorithm 的取值（256 位密钥）
 */
enum class EncryptAlgorithm(val value: String) {
    AES_GCM_NOPADDING_256("AES/GCM/NoPadding"),
}
