package app.cipher

/**
 * 密码学场景参数
 */
data class Scene(
    /** 密码学场景 **/
    val scene: String,
    val publicKey: String,
    val pubKeyVersion: String,
    val negotiationAlgorithm: NegotiationAlgorithm = NegotiationAlgorithm.RSA,
    val encryptAlgorithm: EncryptAlgorithm = EncryptAlgorithm.AES_GCM_NOPADDING_256,
)
