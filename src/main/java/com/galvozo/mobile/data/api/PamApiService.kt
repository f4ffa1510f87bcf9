/*
 * Declares the backend's REST endpoints for Retrofit. Each call is a suspend function whose
 * relative path resolves against the base URL given in ApiClient, and it carries the token header
 * added by that client. Only login and register map to typed models. Every other call returns a
 * raw JsonElement that callers must read themselves. Most writes send a flat string map as the
 * JSON body.
 */
package com.galvozo.mobile.data.api

import com.google.gson.JsonElement
import com.galvozo.mobile.data.models.LoginRequest
import com.galvozo.mobile.data.models.LoginResponse
import com.galvozo.mobile.data.models.RegisterRequest
import com.galvozo.mobile.data.models.RegisterResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface PamApiService {
  @POST("api/auth/login/")
  suspend fun login(@Body request: LoginRequest): LoginResponse

  @POST("api/auth/register/")
  suspend fun register(@Body request: RegisterRequest): RegisterResponse

  @GET("api/me/")
  suspend fun me(): JsonElement

  @GET("api/")
  suspend fun apiIndex(): JsonElement

  @GET("api/ai/chats/")
  suspend fun aiChats(): JsonElement

  @GET("api/ai/chats/{id}/")
  suspend fun aiChatDetail(@Path("id") id: Int): JsonElement

  @POST("api/ai/chats/")
  suspend fun createAiChat(@Body body: Map<String, String>): JsonElement

  @POST("api/ai/chat/")
  suspend fun sendAiChat(@Body body: Map<String, String>): JsonElement

  @GET("api/news/")
  suspend fun news(): JsonElement

  @GET("api/news/{id}/")
  suspend fun newsDetail(@Path("id") id: Int): JsonElement

  @GET("api/local-posts/")
  suspend fun localPosts(): JsonElement

  @POST("api/local-posts/")
  suspend fun createLocalPost(@Body body: Map<String, String>): JsonElement

  @GET("api/home/")
  suspend fun home(): JsonElement

  @GET("api/videos/")
  suspend fun videos(): JsonElement

  @GET("api/local-gallery/")
  suspend fun localGallery(): JsonElement

  @POST("api/local-gallery/")
  suspend fun createLocalGallery(@Body body: Map<String, String>): JsonElement

  /**
   * A null type omits the query parameter, so a bare networks() call asks for the unfiltered list.
   */
  @GET("api/networks/")
  suspend fun networks(@Query("type") type: String? = null): JsonElement

  @GET("api/networks/{id}/")
  suspend fun networkDetail(@Path("id") id: Int): JsonElement

  @GET("api/resources/")
  suspend fun resources(): JsonElement

  @GET("api/messages/recipients/")
  suspend fun messageRecipients(): JsonElement

  @GET("api/followers/")
  suspend fun followers(): JsonElement

  /**
   * Each query parameter is dropped when it is null. With both left null, this fetches
   * api/reports/templates/ with no filter.
   */
  @GET("api/reports/templates/")
  suspend fun reportTemplates(
    @Query("type") type: String? = null,
    @Query("role") role: String? = null,
  ): JsonElement

  @GET("api/messages/")
  suspend fun messages(): JsonElement

  @POST("api/messages/")
  suspend fun createMessage(@Body body: Map<String, String>): JsonElement

  @GET("api/reports/")
  suspend fun reports(): JsonElement

  @POST("api/reports/")
  suspend fun createReport(@Body body: Map<String, String>): JsonElement

  /**
   * Posts to the same path as createReport, but as multipart form data. Each text field must be
   * wrapped as a RequestBody, and a null attachment leaves the file part out entirely.
   */
  @Multipart
  @POST("api/reports/")
  suspend fun createReportMultipart(
    @Part("report_type") reportType: RequestBody,
    @Part("title") title: RequestBody,
    @Part("description") description: RequestBody,
    @Part attachment: MultipartBody.Part? = null,
  ): JsonElement

  /**
   * Unlike the other POST calls, this body map holds Int values, which Gson writes as JSON
   * numbers.
   */
  @POST("api/followers/")
  suspend fun follow(@Body body: Map<String, Int>): JsonElement
}
