/*
 * Turns the API service's raw JSON responses into model objects for the screens. Each public
 * method awaits one suspend call on the injected service. It then passes the JsonElement to parse
 * for single objects, or to parseList for lists. List element types come from the TypeToken
 * subclasses, so Gson keeps the generic type. Nothing here catches exceptions, so network and
 * decoding failures reach the calling coroutine.
 */
package com.galvozo.mobile.data.repository

import com.galvozo.mobile.data.api.ApiClient
import com.galvozo.mobile.data.api.PamApiService
import com.galvozo.mobile.data.models.AiChatConversation
import com.galvozo.mobile.data.models.AiChatResponse
import com.galvozo.mobile.data.models.FollowResponse
import com.galvozo.mobile.data.models.HomeResponse
import com.galvozo.mobile.data.models.MessageModel
import com.galvozo.mobile.data.models.NetworkModel
import com.galvozo.mobile.data.models.NewsModel
import com.galvozo.mobile.data.models.ReportAttachment
import com.galvozo.mobile.data.models.ReportModel
import com.galvozo.mobile.data.models.ReportTemplatesResponse
import com.galvozo.mobile.data.models.ResourceModel
import com.galvozo.mobile.data.models.UserModel
import com.galvozo.mobile.data.models.VideoModel
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class PamRepository(private val api: PamApiService) {
    /**
     * This is the instance ApiClient exposes, so decoding uses the same Gson setup as the network
     * layer.
     */
    private val gson = ApiClient.gson

    suspend fun me(): UserModel = parse(api.me())

    suspend fun home(): HomeResponse = parse(api.home())

    suspend fun videos(): List<VideoModel> = parseList(api.videos(), VideoListType())

    suspend fun news(): List<NewsModel> = parseList(api.news(), NewsListType())

    suspend fun newsDetail(id: Int): NewsModel = parse(api.newsDetail(id))

    /**
     * Districts, universities and commissions all come from the same networks endpoint. Only this
     * type string tells them apart.
     */
    suspend fun districts(): List<NetworkModel> =
        parseList(api.networks("DISTRICT"), DistrictListType())

    suspend fun universities(): List<NetworkModel> =
        parseList(api.networks("UNIVERSITY"), UniversityListType())

    suspend fun commissions(): List<NetworkModel> =
        parseList(api.networks("COMMISSION"), CommissionListType())

    suspend fun networkDetail(id: Int): NetworkModel = parse(api.networkDetail(id))

    suspend fun resources(): List<ResourceModel> =
        parseList(api.resources(), ResourceListType())

    suspend fun messages(): List<MessageModel> = parseList(api.messages(), MessageListType())

    suspend fun messageRecipients(): List<UserModel> =
        parseList(api.messageRecipients(), RecipientListType())

    suspend fun followers(): List<UserModel> = parseList(api.followers(), FollowerListType())

    /** A null recipient leaves recipient_id out, which sends the message to the admin team. */
    suspend fun createMessage(subject: String, message: String, recipientId: Int?): MessageModel {
        // Every value is a string. For example, recipientId 7 is sent as recipient_id "7".
        val body = mutableMapOf("subject" to subject, "message" to message)
        recipientId?.let { body["recipient_id"] = it.toString() }
        return parse(api.createMessage(body))
    }

    /**
     * Unlike the message and chat bodies, user_id is sent as a number, not a string.
     */
    suspend fun follow(userId: Int): FollowResponse = parse(api.follow(mapOf("user_id" to userId)))

    suspend fun reports(): List<ReportModel> = parseList(api.reports(), ReportListType())

    suspend fun reportTemplates(): ReportTemplatesResponse = parse(api.reportTemplates())

    /** Sent as JSON, or as multipart with the file in an "attachment" part when one is attached. */
    suspend fun createReport(
        reportType: String,
        title: String,
        description: String,
        attachment: ReportAttachment?
    ): ReportModel {
        val response = if (attachment == null) {
            api.createReport(mapOf("report_type" to reportType, "title" to title, "description" to description))
        } else {
            // Each text field becomes its own text/plain part, so it sits beside the file part in
            // the multipart body.
            val text = "text/plain".toMediaType()
            api.createReportMultipart(
                reportType.toRequestBody(text),
                title.toRequestBody(text),
                description.toRequestBody(text),
                attachment.toMultipartPart("attachment")
            )
        }
        // Both branches yield a JsonElement, so one parse call decodes either response into a
        // ReportModel.
        return parse(response)
    }

    suspend fun aiChats(): List<AiChatConversation> = parseList(api.aiChats(), AiChatListType())

    suspend fun aiChatDetail(id: Int): AiChatResponse = parse(api.aiChatDetail(id))

    /** A null conversation id starts a new conversation. */
    suspend fun sendAiChat(text: String, conversationId: Int?): AiChatResponse {
        // Same shape as createMessage. For example, conversationId 12 is added as conversation_id
        // "12"; without it, only message is sent.
        val body = mutableMapOf("message" to text)
        conversationId?.let { body["conversation_id"] = it.toString() }
        return parse(api.sendAiChat(body))
    }

    /**
     * Reified, so the return type at the call site picks the class. Because it uses T::class.java,
     * it suits only non-generic models, which is why lists go through parseList.
     */
    private inline fun <reified T> parse(element: JsonElement): T = gson.fromJson(element, T::class.java)

    /** Takes a plain array, or an object whose "results" holds it. */
    private fun <T> parseList(element: JsonElement, type: TypeToken<List<T>>): List<T> {
        // For an object with no "results" key this is null. Gson returns null for a null element,
        // so the caller gets an empty list.
        val list = if (element.isJsonObject) element.asJsonObject.get("results") else element
        return gson.fromJson<List<T>>(list, type.type) ?: emptyList()
    }
}
