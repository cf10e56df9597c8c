/*
 * Lets a Kotlin property live in a SharedPreferences file. getValue and setValue first resolve the
 * key, then readValue or writeValue dispatch on the runtime type to the matching typed getter or
 * putter. The preferences object is opened lazily from the given context and file name. Only Int,
 * Long, Float, Boolean and String are handled, and any other type throws IllegalArgumentException.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

import com.coloros.activation.BaseApp

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import ext.BooleanExt
import ext.Otherwise
import ext.WithData

class SharedPreferenceDelegate<T>(
        private val key: String,
        private val defaultValue: T,
        private val spName: String = "PhoneActivation",
        private val context: Context = BaseApp.INSTANCE,
        private val commitChanges: Boolean = false
) : ReadWriteProperty<Any?, T> {

    /**
     * Not opened until a delegated property is first read or written.
     */
    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    /**
     * 将[值]写入[SharedPreferences]。
     *
     * @param thisRef应用此委托的对象
     * @param property该委托所描述的属性
     * @param value要写入[SharedPreferences]的值
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // An empty key falls back to the property name, so key "" on registerCount would store
        // under "registerCount".
        writeValue(key.or(property.name), value)
    }

    /**
     * 从[SharedPreferences]读取并返回值。
     *
     * @param thisRef应用此委托的对象
     * @param property该委托所描述的属性
     *
     * @return从[SharedPreferences]读取的值
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            readValue(key.or(property.name))

    @Suppress("UNCHECKED_CAST")
    private fun readValue(key: String): T = with(preferences) {
        // The branch is chosen from defaultValue rather than T, so a null default for a nullable
        // String property hits the else branch and throws.
        when (defaultValue) {
            is Int -> getInt(key, defaultValue)
            is Long -> getLong(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            is Boolean -> getBoolean(key, defaultValue)
            is String -> getString(key, defaultValue)
            else -> throw IllegalArgumentException("Unsupported type.")
        } as T
    }

    /**
     * 如果此键不为空，则返回目标键，否则返回属性名称，作为所选的键
     *
     * 获取[SharedPreferences]的调用。
     * 我们方便地提供可选的键值，以手动定义键名称而不是使用属性名称。
     */
    private fun String.or(otherName: String) = if (isEmpty()) otherName else this

    private fun writeValue(key: String, value: T) {
        with(preferences.edit()) {
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                else -> throw IllegalArgumentException("Unsupported type.")
            }
            // 需要同步提交时使用commit()，否则使用apply()
            val result: BooleanExt<Boolean> = if (commitChanges) WithData(commit()) else Otherwise
            // With commitChanges false the edit is applied asynchronously. With true, commit() has
            // already run synchronously and its boolean result is discarded.
            when (result) {
                is Otherwise -> apply()
                is WithData -> result.data
            }
        }
    }
}
