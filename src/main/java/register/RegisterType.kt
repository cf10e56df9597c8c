/*
 * The two ways register can run; RegisterSource.of maps each.
 */
package register

/**
 * 注册方式：用户在主界面手动注册，或后台自动注册
 */
enum class RegisterType {
    MANUAL,
    AUTOMATIC,
}
