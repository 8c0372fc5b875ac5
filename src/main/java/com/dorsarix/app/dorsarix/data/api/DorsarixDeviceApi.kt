/*
 * Retrofit service for the device endpoints: activation and reconnection, bootstrap, heartbeat,
 * company switching, session end, preflight, update checks, legal documents, push-token
 * registration and event reporting. It also covers assembly task and collection document
 * operations. Every method is a suspend call with a path relative to the Retrofit base URL, and
 * bodies and responses go through the converter set on the Retrofit instance.
 */
package com.dorsarix.app.dorsarix.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Results are plain bodies rather than Response wrappers, so a non-2xx status surfaces as an
 * HttpException thrown from the suspend call.
 */
interface DorsarixDeviceApi {
  @POST("devices/activate")
  suspend fun activate(@Body body: DorsarixActivateRequest): DorsarixActivateResponse

  @POST("devices/reconnect")
  suspend fun reconnect(@Body body: DorsarixReconnectRequest): DorsarixActivateResponse

  @GET("devices/bootstrap")
  suspend fun bootstrap(): DorsarixBootstrapResponse

  /**
   * Callers may omit the body, in which case an empty map is sent.
   */
  @POST("devices/heartbeat")
  suspend fun heartbeat(@Body body: Map<String, String> = emptyMap()): DorsarixHeartbeatResponse

  @POST("devices/switch-company")
  suspend fun switchCompany(@Body body: DorsarixSwitchCompanyRequest): DorsarixSwitchCompanyResponse

  /**
   * Unlike heartbeat, session end requires the caller to supply the map body.
   */
  @POST("devices/session-end")
  suspend fun sessionEnd(@Body body: Map<String, String>): DorsarixSessionEndResponse

  @POST("devices/preflight")
  suspend fun preflight(@Body body: DorsarixPreflightRequest): DorsarixPreflightResponse

  /**
   * Sends the caller's version code as the version_code query parameter.
   */
  @GET("devices/update/check")
  suspend fun checkUpdate(@Query("version_code") versionCode: Int): DorsarixAppUpdateDto

  @GET("legal")
  suspend fun legalDocuments(): DorsarixLegalDocumentsDto

  @POST("devices/fcm-token")
  suspend fun registerFcmToken(@Body body: Map<String, String>): Map<String, Boolean>

  @POST("devices/events")
  suspend fun reportEvent(@Body body: DorsarixReportEventRequest): DorsarixReportEventResponse

  @GET("assembly/tasks")
  suspend fun listAssemblyTasks(): DorsarixAssemblyTasksResponse

  @POST("assembly/tasks/{uuid}/finish")
  suspend fun finishAssemblyTask(@Path("uuid") uuid: String): DorsarixAssemblyTaskResponse

  @POST("assembly/tasks/{uuid}/reopen")
  suspend fun reopenAssemblyTask(@Path("uuid") uuid: String): DorsarixAssemblyTaskResponse

  @POST("assembly/tasks/{uuid}/clear-scans")
  suspend fun clearAssemblyTaskScans(@Path("uuid") uuid: String): DorsarixAssemblyTaskResponse

  @GET("assembly/tasks/{uuid}")
  suspend fun getAssemblyTask(@Path("uuid") uuid: String): DorsarixAssemblyTaskResponse

  /**
   * Same path as getAssemblyTask; only the HTTP method decides whether the task is read or
   * updated.
   */
  @PATCH("assembly/tasks/{uuid}")
  suspend fun updateAssemblyTask(
    @Path("uuid") uuid: String,
    @Body body: DorsarixUpdateAssemblyTaskRequest,
  ): DorsarixAssemblyTaskResponse

  @POST("assembly/tasks/{uuid}/scans")
  suspend fun appendAssemblyScans(
    @Path("uuid") uuid: String,
    @Body body: DorsarixAppendAssemblyScansRequest,
  ): DorsarixAppendAssemblyScansResponse

  @GET("collection/documents")
  suspend fun listCollectionDocuments(): DorsarixCollectionDocumentsResponse

  @POST("collection/documents")
  suspend fun createCollectionDocument(
    @Body body: DorsarixCreateCollectionDocumentRequest,
  ): DorsarixCollectionDocumentResponse

  @GET("collection/documents/{uuid}")
  suspend fun getCollectionDocument(@Path("uuid") uuid: String): DorsarixCollectionDocumentResponse

  @PATCH("collection/documents/{uuid}")
  suspend fun updateCollectionDocument(
    @Path("uuid") uuid: String,
    @Body body: DorsarixUpdateCollectionDocumentRequest,
  ): DorsarixCollectionDocumentResponse

  @POST("collection/documents/{uuid}/scans")
  suspend fun appendCollectionScans(
    @Path("uuid") uuid: String,
    @Body body: DorsarixAppendCollectionScansRequest,
  ): DorsarixAppendCollectionScansResponse
}
