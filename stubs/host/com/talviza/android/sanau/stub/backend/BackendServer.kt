// Stand-in for the app's backend (the HTTP API behind AuthService, RegistrationService, CPIService,
// CPSService, CPMService and AddDeviceService) and for its SMS gateway, written from those services,
// their DTOs and the repositories that read the answers. It serves on 127.0.0.1, keeps accounts and
// codes in memory keyed by the phone's digits, and prints every code it "sends".
package com.talviza.android.sanau.stub.backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.Instant
import java.util.UUID

class BackendServer private constructor(private val server: HttpServer) {

    /** Base URL of the running server, e.g. `http://127.0.0.1:8084`; the app's `sanau.baseUrl`. */
    val url: String = "http://127.0.0.1:${server.address.port}"

    private class Account(val firstName: String, var password: String, var active: Boolean) {
        /** The code last sent and not yet used. */
        var code: String? = null
        /** Set by a correct restore code, needed once to store a new password. */
        var restoreChecked = false
    }

    private class Reply(val status: Int, val body: Map<String, Any?>)

    private class Failure(val status: Int, message: String) : Exception(message)

    private val json = ObjectMapper()
    private val random = SecureRandom()
    private val accounts = HashMap<String, Account>()
    private val sentCodes = HashMap<String, String>()
    private val devices = ArrayList<Map<String, Any?>>()

    private val routes: Map<String, (JsonNode) -> Reply> = mapOf(
        "POST /api/v1/account/sign-up" to ::signUp,
        "POST /api/v1/account/login" to ::login,
        "PUT /api/v1/account/activate" to ::activate,
        "PUT /api/v1/account/resend/code" to ::sendCode,
        "PUT /api/v1/account/send/code" to ::sendCode,
        "POST /api/v1/account/send/reset/code" to ::sendResetCode,
        "POST /api/v1/account/restore/codeCheck" to ::checkRestoreCode,
        "PUT /api/v1/account/restore/password" to ::storeNewPassword,
        "POST /api/v1/devices/add" to ::addDevice,
    )

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun stop() = server.stop(0)

    /** The last code sent to this phone (any format: only its digits count), or null. */
    @Synchronized
    fun lastCode(phone: String): String? = sentCodes[digits(phone)]

    /** Puts an account straight into the store (for tests that start past registration). */
    @Synchronized
    fun addAccount(phone: String, password: String, active: Boolean = true, firstName: String = "Тест") {
        accounts[digits(phone)] = Account(firstName, password, active)
    }

    /** The bodies posted to `/api/v1/devices/add`, in order. */
    @Synchronized
    fun devices(): List<Map<String, Any?>> = ArrayList(devices)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val reply = try {
            val route = routes["${exchange.requestMethod} $path"] ?: throw
                if (routes.keys.any { it.endsWith(" $path") }) Failure(405, "Метод не поддерживается")
                else Failure(404, "Не найдено")
            val body = try {
                json.readTree(exchange.requestBody)
            } catch (e: Exception) {
                null
            }
            if (body == null || !body.isObject) throw Failure(400, "Неверный формат запроса")
            route(body)
        } catch (failure: Failure) {
            Reply(failure.status, error(failure.status, failure.message!!, path))
        }
        val bytes = json.writeValueAsBytes(reply.body)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun signUp(body: JsonNode): Reply {
        val phone = digits(field(body, "phoneNumber"))
        val firstName = field(body, "firstname")
        val password = field(body, "password")
        if (accounts.containsKey(phone)) throw Failure(409, "Пользователь с таким номером уже существует")
        val account = Account(firstName, password, active = false)
        accounts[phone] = account
        send(phone, account)
        return success("Код подтверждения отправлен")
    }

    private fun login(body: JsonNode): Reply {
        val account = accounts[digits(field(body, "phoneNumber"))]
        if (account == null || account.password != field(body, "password")) {
            throw Failure(400, "Неверный номер телефона или пароль")
        }
        // The app reads the digits of message + status: this message must carry none.
        if (!account.active) throw Failure(401, "Аккаунт не активирован")
        return Reply(200, mapOf(
            "accessToken" to UUID.randomUUID().toString(),
            "refreshToken" to UUID.randomUUID().toString(),
        ))
    }

    private fun activate(body: JsonNode): Reply {
        val account = account(body)
        if (account.active) throw Failure(400, "Аккаунт уже активирован")
        useCode(account, field(body, "code"))
        account.active = true
        return success("Аккаунт активирован")
    }

    /** Both `send/code` and `resend/code`: a new code; for activation only to an inactive account. */
    private fun sendCode(body: JsonNode): Reply {
        val phone = digits(field(body, "phoneNumber"))
        val account = account(body)
        if (body.path("forActivation").asBoolean(false) && account.active) {
            throw Failure(400, "Аккаунт уже активирован")
        }
        send(phone, account)
        return success("Код отправлен")
    }

    private fun sendResetCode(body: JsonNode): Reply {
        val phone = digits(field(body, "phoneNumber"))
        val account = account(body)
        account.restoreChecked = false
        send(phone, account)
        return success("Код для восстановления отправлен")
    }

    private fun checkRestoreCode(body: JsonNode): Reply {
        val account = account(body)
        useCode(account, field(body, "code"))
        account.restoreChecked = true
        return success("Код подтверждён")
    }

    private fun storeNewPassword(body: JsonNode): Reply {
        val account = account(body)
        val newPassword = field(body, "newPassword")
        if (!account.restoreChecked) throw Failure(403, "Код восстановления не подтверждён")
        account.password = newPassword
        account.restoreChecked = false
        return success("Пароль изменён")
    }

    private fun addDevice(body: JsonNode): Reply {
        @Suppress("UNCHECKED_CAST")
        devices.add(json.convertValue(body, Map::class.java) as Map<String, Any?>)
        return success("Устройство добавлено")
    }

    private fun account(body: JsonNode): Account =
        accounts[digits(field(body, "phoneNumber"))] ?: throw Failure(404, "Пользователь не найден")

    private fun useCode(account: Account, code: String) {
        if (account.code == null || account.code != code.trim()) throw Failure(400, "Неверный код")
        account.code = null
    }

    /** The SMS gateway stand-in: prints the code and keeps it for [lastCode]. */
    private fun send(phone: String, account: Account) {
        val code = (1..CODE_LENGTH).map { random.nextInt(10) }.joinToString("")
        account.code = code
        sentCodes[phone] = code
        println("SMS to +$phone: code $code")
    }

    private fun field(body: JsonNode, name: String): String {
        val value = body.path(name).asText("")
        if (value.isBlank()) throw Failure(400, "Не заполнено поле $name")
        return value
    }

    private fun success(message: String) = Reply(200, mapOf("message" to message, "status" to "200"))

    private fun error(status: Int, message: String, path: String) = mapOf(
        "error" to reasons[status],
        "message" to message,
        "path" to path,
        "status" to status,
        "timestamp" to Instant.now().toString(),
    )

    companion object {
        private const val CODE_LENGTH = 6

        private val reasons = mapOf(
            400 to "Bad Request", 401 to "Unauthorized", 403 to "Forbidden",
            404 to "Not Found", 405 to "Method Not Allowed", 409 to "Conflict",
        )

        private fun digits(phone: String) = phone.filter { it.isDigit() }

        /** Starts serving on 127.0.0.1 (port 0: any free port); see [url]. */
        @JvmStatic
        fun start(port: Int = 0): BackendServer {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            return BackendServer(server).also { server.start() }
        }

        /** Standalone: `BackendServer [port]` (default 8084), serves until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = start(args.firstOrNull()?.toInt() ?: 8084)
            println("Backend stand-in serving at ${backend.url} (run the app with -Dsanau.baseUrl=${backend.url})")
        }
    }
}
