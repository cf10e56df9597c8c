/*
 * Maps each registration type one to one onto the source reported with statistics.
 */
package carepush

import register.RegisterType

/**
 * 注册来源，随统计上报；value 为上报的取值
 */
enum class RegisterSource(val value: String) {
    MANUAL("manual"),
    AUTOMATIC("automatic");

    companion object {
        fun of(type: RegisterType): RegisterSource = when (type) {
            RegisterType.MANUAL -> MANUAL
            RegisterType.AUTOMATIC -> AUTOMATIC
        }
    }
}
