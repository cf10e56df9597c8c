/*
 * Exposes persisted app flags, counters and timestamps as plain properties. Each one is backed by
 * a SharedPreferenceDelegate that reads or writes its key on every access, so the values survive
 * restarts.
 */
package prefs

import android.annotation.SuppressLint

/**
 * 应用程序的设置，保存在SharedPreferences中。
 */
@SuppressLint("StaticFieldLeak")        
object AppSettings  {

    /**
     * SP key for [isShowStatementPanel].
     */
    private const val SP_KEY_STATEMENT_PANEL_SHOW = "sp_key_statement_panel_show"

    /**
     * Defaults to true, so the statement panel shows until false is stored.
     */
    var isShowStatementPanel: Boolean by SharedPreferenceDelegate(SP_KEY_STATEMENT_PANEL_SHOW, true)
    // 注册次数
    var registerCount: Int by SharedPreferenceDelegate("register_count", 0)
    // 是否注册成功
    var registerSuccess: Boolean by SharedPreferenceDelegate("isRegist", false)

    var realmePushCount: Int by SharedPreferenceDelegate("realmePushCount", 0)

    var realmePushedRange: Int by SharedPreferenceDelegate("realmePushedRange", 0)

    /**
     * The Long default 0L makes the delegate use getLong and putLong, since the default's type
     * picks the accessor.
     */
    var realmeRegisterTime: Long by SharedPreferenceDelegate("realmeRegisterTime", 0L)

    // 注册的最后一次执行时间
    var lastRegisterTime: Long by SharedPreferenceDelegate("last_register_time", 0L)

    // 是否为新规则
    var activationRegisterNewRule: Boolean by SharedPreferenceDelegate("activation_register_new_rule", false)

    // 激活服务器："地址|公钥|密钥版本"，为空时使用内置服务器
    var activationServer: String by SharedPreferenceDelegate("activation_server", "")
}
