// BackendStub: a small in-memory stand-in for the PAM app's REST backend (com.galvozo.mobile),
// used by the app's tests and by the start command. It is not the real server: state lives in
// memory, seeded from the classpath resource /seed.json, and every answer is computed from that
// state and the request. The AI chat reply is computed from the member's own text and only
// stands in for the real AI model.
package com.galvozo.mobile.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.TimeUnit

data class StubMember(
    val id: Int, val username: String, val password: String?, val email: String,
    val firstName: String, val lastName: String, val role: String, val isApproved: Boolean,
    val networkName: String?, val membershipType: String? = null, val motivation: String? = null,
    val phone: String? = null, val applicationId: Int? = null,
) {
    val displayName: String get() = "$firstName $lastName".trim().ifEmpty { username }
}

/** recipientId null = sent to the admin team. */
data class StubMessage(
    val id: Int, val senderId: Int, val recipientId: Int?, val subject: String, val message: String,
    val createdAt: String, val isRead: Boolean = false,
)

data class StubReport(
    val id: Int, val memberId: Int, val reportType: String, val title: String, val description: String,
    val status: String, val createdAt: String, val attachmentName: String? = null, val attachmentSize: Long? = null,
)

data class StubFollow(val followerId: Int, val followingId: Int, val createdAt: String)

data class StubConversation(val id: Int, val memberId: Int, val title: String, val createdAt: String, val updatedAt: String)

/** role is "user" (the member) or "assistant" (the stand-in reply). */
data class StubChatMessage(
    val id: Int, val conversationId: Int, val role: String, val content: String, val model: String?, val createdAt: String,
)

/** One request as the stub saw it: path without query, whether an Authorization header was sent, the answer's status. */
data class RecordedCall(val method: String, val path: String, val hasAuthorization: Boolean, val status: Int)

class BackendStub(seedResource: String = "/seed.json") {
    private class HttpError(val status: Int, message: String) : Exception(message)
    private class Answer(val status: Int, val body: JsonElement)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val lock = Any()
    private val seed: JsonObject = (BackendStub::class.java.getResourceAsStream(seedResource)
        ?: error("Seed resource $seedResource not found on the classpath"))
        .reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }

    private val news = objects("news")
    private val videos = objects("videos")
    private val networks = objects("networks")
    private val resources = objects("resources")
    private val templates = objects("report_templates")

    private val memberList = objects("members").map {
        StubMember(it.int("id")!!, it.str("username")!!, it.str("password"), it.str("email")!!, it.str("first_name") ?: "",
            it.str("last_name") ?: "", it.str("role") ?: "STUDENT", it.bool("is_approved"), it.str("network_name"),
            it.str("membership_type"), it.str("motivation"), it.str("phone"), it.int("application_id"))
    }.toMutableList()
    private val messageList = objects("messages").map {
        StubMessage(it.int("id")!!, it.int("sender_id")!!, it.int("recipient_id"), it.str("subject")!!, it.str("message")!!,
            it.str("created_at")!!, it.bool("is_read"))
    }.toMutableList()
    private val reportList = objects("reports").map {
        StubReport(it.int("id")!!, it.int("member_id")!!, it.str("report_type") ?: "GENERAL", it.str("title")!!,
            it.str("description")!!, it.str("status") ?: "SUBMITTED", it.str("created_at")!!)
    }.toMutableList()
    private val followList = mutableListOf<StubFollow>()
    private val conversationList = mutableListOf<StubConversation>()
    private val chatList = mutableListOf<StubChatMessage>()
    private val callList = mutableListOf<RecordedCall>()
    private val tokens = mutableMapOf<String, Int>()
    private var server: MockWebServer? = null

    /** When true every request answers 500 {"detail":"Service unavailable"}. */
    @Volatile var failing: Boolean = false

    /** Each answer's headers are held back this long, so a test can act while a request is in flight. */
    @Volatile var answerDelayMs: Long = 0

    val members: List<StubMember> get() = synchronized(lock) { memberList.toList() }
    val messages: List<StubMessage> get() = synchronized(lock) { messageList.toList() }
    val reports: List<StubReport> get() = synchronized(lock) { reportList.toList() }
    val follows: List<StubFollow> get() = synchronized(lock) { followList.toList() }
    val conversations: List<StubConversation> get() = synchronized(lock) { conversationList.toList() }
    val chatMessages: List<StubChatMessage> get() = synchronized(lock) { chatList.toList() }
    val requests: List<RecordedCall> get() = synchronized(lock) { callList.toList() }

    /** Binds 127.0.0.1 (port 0 = a free port) and returns the base URL, e.g. "http://127.0.0.1:41234/". */
    fun start(port: Int = 0): String {
        check(server == null) { "BackendStub already started" }
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        s.start(InetAddress.getByName("127.0.0.1"), port)
        server = s
        return "http://127.0.0.1:${s.port}/"
    }

    fun shutdown() {
        server?.shutdown()
        server = null
    }

    /** Issues a token for a stored member, as login would. */
    fun tokenFor(username: String): String = synchronized(lock) {
        issueToken(memberList.firstOrNull { it.username == username } ?: throw IllegalArgumentException("No member $username"))
    }

    // ---------------------------------------------------------------- dispatch

    private fun handle(req: RecordedRequest): MockResponse = synchronized(lock) {
        val method = req.method ?: "GET"
        val path = req.requestUrl?.encodedPath ?: req.path?.substringBefore('?') ?: "/"
        val auth = req.getHeader("Authorization")
        val answer = if (failing) Answer(500, detail("Service unavailable")) else try {
            route(method, path, req, auth)
        } catch (e: HttpError) {
            Answer(e.status, detail(e.message ?: ""))
        }
        callList += RecordedCall(method, path, auth != null, answer.status)
        MockResponse().setResponseCode(answer.status).setHeadersDelay(answerDelayMs, TimeUnit.MILLISECONDS)
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(gson.toJson(answer.body))
    }

    private fun route(method: String, path: String, req: RecordedRequest, auth: String?): Answer {
        val seg = path.split('/').filter { it.isNotEmpty() }
        if (seg.firstOrNull() != "api") throw HttpError(404, "Not found.")
        val parts = seg.drop(1)
        val id = parts.firstNotNullOfOrNull { it.toIntOrNull() }
        val key = method + " " + parts.joinToString("/") { if (it.toIntOrNull() != null) "{id}" else it }
        val query = { name: String -> req.requestUrl?.queryParameter(name)?.trim()?.takeIf { it.isNotEmpty() } }
        val body = req.body.readByteArray()
        val me = { member(auth) }
        return when (key) {
            "POST auth/login" -> login(json(body))
            "POST auth/register" -> register(json(body))
            "GET me" -> ok(userJson(me()))
            "GET home" -> ok(obj("latest_news" to newestNews().take(3), "videos" to videos,
                "focus_areas" to objects("focus_areas"), "events" to objects("events")))
            "GET news" -> ok(obj("results" to newestNews()))
            "GET news/{id}" -> ok(byId(news, id))
            "GET videos" -> ok(array(videos))
            "GET networks" -> ok(array(networks.filter { n ->
                query("type")?.let { it.equals(n.str("type"), ignoreCase = true) } ?: true }))
            "GET networks/{id}" -> ok(byId(networks, id))
            "GET resources" -> ok(array(resources))
            "GET messages" -> me().let { m ->
                ok(array(messageList.filter { it.senderId == m.id || it.recipientId == m.id }
                    .sortedWith(compareByDescending<StubMessage> { it.createdAt }.thenByDescending { it.id }).map(::messageJson)))
            }
            "POST messages" -> sendMessage(me(), json(body))
            "GET messages/recipients" -> me().let { m -> ok(array(otherApproved(m).map(::userJson))) }
            "GET followers" -> me().let { m ->
                ok(array(otherApproved(m).map { u -> userJson(u).apply { addProperty("is_following", isFollowing(m, u)) } }))
            }
            "POST followers" -> follow(me(), json(body))
            "GET reports" -> me().let { m ->
                ok(array(reportList.filter { it.memberId == m.id }
                    .sortedWith(compareByDescending<StubReport> { it.createdAt }.thenByDescending { it.id }).map(::reportJson)))
            }
            "POST reports" -> createReport(me(), req.getHeader("Content-Type"), body)
            "GET reports/templates" -> me().let { templatesAnswer(query("type"), query("role")) }
            "POST ai/chat" -> aiChat(me(), json(body))
            "GET ai/chats" -> me().let { m ->
                ok(array(conversationList.filter { it.memberId == m.id }
                    .sortedWith(compareByDescending<StubConversation> { it.updatedAt }.thenByDescending { it.id })
                    .map(::conversationJson)))
            }
            "GET ai/chats/{id}" -> me().let { m ->
                val conv = conversationOf(m, id)
                ok(obj("conversation" to conversationJson(conv), "messages" to historyOf(conv).map(::chatJson)))
            }
            else -> throw HttpError(404, "Not found.")
        }
    }

    // ---------------------------------------------------------------- auth & members

    private fun member(auth: String?): StubMember {
        if (auth.isNullOrBlank()) throw HttpError(401, "Authentication credentials were not provided.")
        val token = auth.trim().takeIf { it.startsWith("Token ") }?.removePrefix("Token ")?.trim()
        val id = tokens[token] ?: throw HttpError(401, "Invalid token.")
        return memberList.first { it.id == id }
    }

    private fun issueToken(m: StubMember): String =
        UUID.randomUUID().toString().replace("-", "").also { tokens[it] = m.id }

    private fun login(body: JsonObject): Answer {
        val username = body.str("username")
        val password = body.str("password")
        if (username.isNullOrBlank() || password.isNullOrEmpty()) throw HttpError(400, "Username and password are required.")
        val m = memberList.firstOrNull {
            (it.username == username || it.email.equals(username, ignoreCase = true)) && it.password != null && it.password == password
        } ?: throw HttpError(400, "Unable to log in with provided credentials.")
        return ok(obj("token" to issueToken(m), "user" to userJson(m)))
    }

    private fun register(body: JsonObject): Answer {
        val required = listOf("first_name", "last_name", "email", "motivation")
            .associateWith { body.str(it) ?: throw HttpError(400, "$it is required.") }
        val email = required.getValue("email")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw HttpError(400, "Enter a valid email address.")
        if (memberList.any { it.email.equals(email, ignoreCase = true) }) throw HttpError(400, "A member with this email already exists.")
        val given = body.str("username")
        if (given != null && memberList.any { it.username.equals(given, ignoreCase = true) })
            throw HttpError(400, "A member with this username already exists.")
        val username = given ?: email.substringBefore('@').lowercase().replace(Regex("[^a-z0-9._-]"), "").ifEmpty { "member" }
            .let { base -> generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base$it" }
                .first { c -> memberList.none { it.username.equals(c, ignoreCase = true) } } }
        val m = StubMember(
            id = nextId(memberList) { it.id }, username = username, password = body.str("password"), email = email,
            firstName = required.getValue("first_name"), lastName = required.getValue("last_name"),
            role = body.str("role")?.uppercase() ?: "STUDENT", isApproved = false, networkName = null,
            membershipType = body.str("membership_type") ?: "student", motivation = required.getValue("motivation"),
            phone = body.str("phone"), applicationId = (memberList.mapNotNull { it.applicationId }.maxOrNull() ?: 0) + 1,
        )
        memberList += m
        return Answer(201, obj("detail" to "Application received. An administrator will review it.",
            "application_id" to m.applicationId, "user" to userJson(m)))
    }

    private fun otherApproved(me: StubMember) = memberList.filter { it.isApproved && it.id != me.id }
    private fun isFollowing(me: StubMember, other: StubMember) = followList.any { it.followerId == me.id && it.followingId == other.id }

    private fun follow(me: StubMember, body: JsonObject): Answer {
        val userId = body.int("user_id") ?: throw HttpError(400, "user_id is required.")
        val target = memberList.firstOrNull { it.id == userId } ?: throw HttpError(404, "User not found.")
        if (target.id == me.id) throw HttpError(400, "You cannot follow yourself.")
        val already = isFollowing(me, target)
        if (!already) followList += StubFollow(me.id, target.id, now())
        return Answer(if (already) 200 else 201, obj(
            "detail" to if (already) "You already follow ${target.displayName}." else "You are now following ${target.displayName}.",
            "following" to userJson(target), "is_following" to true))
    }

    // ---------------------------------------------------------------- messages & reports

    private fun sendMessage(me: StubMember, body: JsonObject): Answer {
        val subject = body.str("subject") ?: throw HttpError(400, "subject is required.")
        val text = body.str("message") ?: throw HttpError(400, "message is required.")
        val recipient = body.str("recipient_id")?.let { rid ->
            memberList.firstOrNull { it.id == rid.toIntOrNull() } ?: throw HttpError(400, "Unknown recipient.")
        }
        val msg = StubMessage(nextId(messageList) { it.id }, me.id, recipient?.id, subject, text, now())
        messageList += msg
        return Answer(201, messageJson(msg))
    }

    private fun createReport(me: StubMember, contentType: String?, body: ByteArray): Answer {
        val fields = mutableMapOf<String, String>()
        var attachmentName: String? = null
        var attachmentSize: Long? = null
        val type = contentType?.toMediaTypeOrNull()
        if (type?.type == "multipart") {
            val boundary = type.parameter("boundary") ?: throw HttpError(400, "Multipart boundary missing.")
            MultipartReader(Buffer().write(body), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    val name = Regex("(?:^|;)\\s*name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    val bytes = part.body.readByteArray()
                    if (name == "attachment" || fileName != null) {
                        attachmentName = fileName ?: name
                        attachmentSize = bytes.size.toLong()
                    } else if (name != null) fields[name] = bytes.toString(Charsets.UTF_8)
                }
            }
        } else {
            json(body).entrySet().forEach { (k, v) -> if (v.isJsonPrimitive) fields[k] = v.asString }
        }
        val title = fields["title"]?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "title is required.")
        val description = fields["description"]?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "description is required.")
        val report = StubReport(nextId(reportList) { it.id }, me.id,
            fields["report_type"]?.trim()?.uppercase()?.takeIf { it.isNotEmpty() } ?: "GENERAL",
            title, description, "SUBMITTED", now(), attachmentName, attachmentSize)
        reportList += report
        return Answer(201, reportJson(report))
    }

    private fun templatesAnswer(type: String?, role: String?): Answer = ok(obj(
        "results" to templates.filter { t ->
            (type == null || type.equals(t.str("report_type"), ignoreCase = true)) &&
                (role == null || t.getAsJsonArray("suggested_for").any { it.asString.equals(role, ignoreCase = true) })
        },
        "report_types" to seed.getAsJsonArray("report_types"),
        "network_types" to seed.getAsJsonArray("network_types"),
    ))

    // ---------------------------------------------------------------- AI chat (stand-in for the model)

    private fun conversationOf(me: StubMember, id: Int?) =
        conversationList.firstOrNull { it.id == id && it.memberId == me.id } ?: throw HttpError(404, "Conversation not found.")

    private fun historyOf(c: StubConversation) = chatList.filter { it.conversationId == c.id }.sortedBy { it.id }

    private fun aiChat(me: StubMember, body: JsonObject): Answer {
        val text = body.str("message") ?: throw HttpError(400, "message is required.")
        val at = now()
        var conv = body.str("conversation_id")?.let { conversationOf(me, it.toIntOrNull()) }
            ?: StubConversation(nextId(conversationList) { it.id }, me.id, text.take(40).trim(), at, at).also { conversationList += it }
        chatList += StubChatMessage(nextId(chatList) { it.id }, conv.id, "user", text, null, at)
        val reply = StubChatMessage(nextId(chatList) { it.id }, conv.id, "assistant", replyTo(me, conv, text), "stand-in", now())
        chatList += reply
        conv = conv.copy(updatedAt = reply.createdAt)
        conversationList.replaceAll { if (it.id == conv.id) conv else it }
        return ok(obj("conversation" to conversationJson(conv), "message" to chatJson(reply),
            "messages" to historyOf(conv).map(::chatJson)))
    }

    /** Builds the reply from the member's words, the conversation so far and the stored news/resources. */
    private fun replyTo(me: StubMember, conv: StubConversation, text: String): String {
        val words = Regex("[\\p{L}\\p{N}']+").findAll(text).map { it.value }.toList()
        val terms = words.map { it.lowercase() }.filter { it.length > 3 && it !in STOP_WORDS }
            .groupingBy { it }.eachCount().entries
            .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenByDescending { it.key.length })
            .take(3).map { it.key }
        val userTurns = chatList.filter { it.conversationId == conv.id && it.role == "user" }
        val out = StringBuilder("${me.firstName.ifEmpty { me.username }}, you ")
        out.append(if (text.trim().endsWith("?")) "asked" else "wrote").append(" ${words.size} word${if (words.size == 1) "" else "s"}")
        if (terms.isNotEmpty()) out.append(" about ").append(terms.joinToString(", ") { "\"$it\"" })
        out.append('.')
        val related = (news.map { it.str("title") to "news" } + resources.map { it.str("title") to "resource" })
            .firstOrNull { (title, _) -> terms.any { title?.contains(it, ignoreCase = true) == true } }
        if (related != null) out.append(" The ${related.second} \"${related.first}\" may help.")
        if (userTurns.size > 1) out.append(" (Turn ${userTurns.size}; you began with \"${userTurns.first().content.take(30).trim()}\".)")
        out.append(" [stand-in reply, no AI model connected]")
        return out.toString()
    }

    // ---------------------------------------------------------------- JSON views

    private fun userJson(m: StubMember) = obj("id" to m.id, "username" to m.username, "email" to m.email,
        "first_name" to m.firstName, "last_name" to m.lastName,
        "profile" to obj("role" to m.role, "is_approved" to m.isApproved, "network_name" to m.networkName))

    private fun messageJson(m: StubMessage): JsonObject {
        val recipient = memberList.firstOrNull { it.id == m.recipientId }
        return obj("id" to m.id, "subject" to m.subject, "message" to m.message,
            "sender" to memberList.firstOrNull { it.id == m.senderId }?.let(::userJson),
            "recipient" to recipient?.let(::userJson), "recipient_label" to (recipient?.displayName ?: ADMIN_LABEL),
            "created_at" to m.createdAt, "is_read" to m.isRead)
    }

    private fun reportJson(r: StubReport) = obj("id" to r.id, "title" to r.title, "description" to r.description,
        "status" to r.status, "created_at" to r.createdAt, "report_type" to r.reportType,
        "attachment" to r.attachmentName?.let { obj("name" to it, "size" to r.attachmentSize) })

    private fun conversationJson(c: StubConversation) =
        obj("id" to c.id, "title" to c.title, "created_at" to c.createdAt, "updated_at" to c.updatedAt)

    private fun chatJson(m: StubChatMessage) = obj("id" to m.id, "conversation_id" to m.conversationId, "role" to m.role,
        "content" to m.content, "model" to m.model, "created_at" to m.createdAt)

    // ---------------------------------------------------------------- helpers

    private fun newestNews() = news.sortedWith(
        compareByDescending<JsonObject> { it.str("published_at") ?: "" }.thenByDescending { it.int("id") })

    private fun byId(items: List<JsonObject>, id: Int?) = items.firstOrNull { it.int("id") == id } ?: throw HttpError(404, "Not found.")

    private fun objects(name: String): List<JsonObject> = seed.getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()

    private fun json(body: ByteArray): JsonObject {
        if (body.isEmpty()) return JsonObject()
        return try {
            JsonParser.parseString(body.toString(Charsets.UTF_8)).asJsonObject
        } catch (e: Exception) {
            throw HttpError(400, "JSON parse error.")
        }
    }

    private fun ok(body: JsonElement) = Answer(200, body)
    private fun detail(text: String) = obj("detail" to text)
    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach(::add) }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        for ((k, v) in pairs) add(k, when (v) {
            null -> JsonNull.INSTANCE
            is JsonElement -> v
            is List<*> -> array(v.map { it as JsonElement })
            else -> gson.toJsonTree(v)
        })
    }

    private fun <T> nextId(items: List<T>, id: (T) -> Int) = (items.maxOfOrNull(id) ?: 0) + 1
    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

    private companion object {
        const val ADMIN_LABEL = "PAM Admin team"
        val STOP_WORDS = setOf("this", "that", "with", "from", "have", "what", "when", "where", "which", "about", "there",
            "their", "would", "could", "should", "your", "they", "them", "then", "than", "been", "were", "will", "into",
            "does", "also", "just", "some", "more", "very", "much", "like", "here", "please", "hello")

        /** Non-blank trimmed value of a string or number field, else null. */
        fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString?.trim()?.takeIf { it.isNotEmpty() }
        fun JsonObject.int(name: String): Int? = str(name)?.toIntOrNull()
        fun JsonObject.bool(name: String): Boolean = get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
    }
}

