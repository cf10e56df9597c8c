package carepush

import app.utils.DeviceUtils2
import com.coloros.activation.BaseApp
import resources.R

/**
 * 关怀+推送配置：设备所在地区及该地区的关怀+地址
 *
 * @property region 小写地区码，如 "de"
 * @property pushUrl 该地区的关怀+地址
 */
class CarePushConfig(val region: String, val pushUrl: String) {
    companion object {
        /**
         * 与 AlarmSetReceiver 推送时所用的地区地址一致
         */
        private val REGION_URLS = mapOf(
            "de" to R.string.de_url, // 德国
            "it" to R.string.it_url, // 意大利
            "cz" to R.string.cz_url, // 捷克
            "es" to R.string.es_url, // 西班牙
            "fr" to R.string.fr_url, // 法国
            "in" to R.string.in_url, // 印度
            "gr" to R.string.gr_url, // 希腊
            "pl" to R.string.pl_url, // 波兰
        )

        /**
         * 当前地区的配置；地区不提供关怀+时为 null
         */
        @JvmStatic
        fun getConfig(): CarePushConfig? {
            val region = DeviceUtils2.getRegion().lowercase()
            val urlRes = REGION_URLS[region] ?: return null
            return CarePushConfig(region, BaseApp.INSTANCE.getString(urlRes))
        }
    }
}
