package server

import android.content.Context
import api.ResultCallback
import prefs.AppSettings
import register.RegisterManager
import register.RegisterType
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * One stand-in server for the whole run (HttpApi keeps the address it reads first), pointed at
 * through AppSettings.activationServer before each use.
 */
object TestServer {
    private val server: ActivationServer by lazy { ActivationServer.start() }

    fun use(): ActivationServer {
        server.resume()
        server.refusal = null
        server.registers = true
        AppSettings.activationServer = server.setting
        return server
    }

    /**
     * Registers off the main thread, as the app does, and returns what reached the callback by the
     * time register returned: "success <data>" or "error <msg>".
     */
    fun register(context: Context, type: RegisterType): String? {
        var answer: String? = null
        val executor = Executors.newSingleThreadExecutor()
        try {
            executor.submit {
                RegisterManager.register(context, type, "session-1", object : ResultCallback<Boolean> {
                    override fun onSuccess(data: Boolean) {
                        answer = "success $data"
                    }

                    override fun onError(msg: String) {
                        answer = "error $msg"
                    }
                })
                answer
            }.get(90, TimeUnit.SECONDS)
        } finally {
            executor.shutdown()
        }
        return answer
    }
}
