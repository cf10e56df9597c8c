package carepush

import core.RuntimeInfo

/**
 * 关怀+推送配置：设备所在的地区。推送时由 AlarmSetReceiver 按地区取地址。
 *
 * @property region 地区码，如 "DE"
 */
class CarePushConfig(val region: String) {
    companion object {
        /**
         * 当前地区的配置；设备未设置地区时为 null
         */
        @JvmStatic
        fun getConfig(): CarePushConfig? = RuntimeInfo.regionCode?.let { CarePushConfig(it) }
    }
}
