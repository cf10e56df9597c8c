package app.cipher

/**
 * 密钥协商算法，value 即 SceneConfig.setNegotiationAlgorithm 的取值
 */
enum class NegotiationAlgorithm(val value: String) {
    RSA("RSA"),
    EC("EC"),
}
