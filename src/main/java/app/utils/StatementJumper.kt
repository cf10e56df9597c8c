/*
 * Opens the statement page of the boot registration app.
 */
package app.utils

import android.content.Context
import android.content.Intent

object StatementJumper {
    @JvmStatic
    fun jumpToStatement(context: Context) {
        var action = "com.coloros.bootreg.activity.statementpage"
        val packages = arrayOf("com.coloros.bootreg")
        var intent = Intent(action)
        // The first action is resolved against the package list. If nothing matches, the alternate
        // action is tried against the same list.
        var resolvedPkg = IntentPackageUtils.resolveIntentPackage(context, intent, packages)
        if (resolvedPkg == null) {
            action = "com.oplus.bootreg.activity.statementpage"
            intent = Intent(action)
            resolvedPkg = IntentPackageUtils.resolveIntentPackage(context, intent, packages)
        }
        // When neither action resolves, the intent keeps the alternate action and is started
        // without a package, leaving resolution to the system.
        if (resolvedPkg != null) {
            intent.setPackage(resolvedPkg)
        }
        intent.putExtra("statement_intent_flag", 2)
        // A failure to start, such as no matching activity, is only logged.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.logException("AppJumpUtils", "jumpToStatement error: ", e)
        }
    }
}
