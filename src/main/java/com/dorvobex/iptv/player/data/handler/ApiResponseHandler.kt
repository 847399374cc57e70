package com.dorvobex.iptv.player.data.handler

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.coroutines.cancellation.CancellationException
import network.ApiResult
import retrofit2.HttpException

object ApiResponseHandler {

    /**
     * Runs one API call and returns its body as Success, or the failure as Error or
     * ValidationError; nothing it throws reaches the caller except a cancellation.
     */
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): ApiResult<T> = try {
        ApiResult.Success(apiCall())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        failure(e)
    }

    /**
     * An HTTP error answer gives the "message" of its JSON body (else its status line), and a 422
     * answer also the first message of each field in "errors"; any other failure gives its own
     * message.
     */
    @JvmStatic
    fun <T> failure(error: Throwable): ApiResult<T> {
        if (error !is HttpException) return ApiResult.Error(error.message ?: error.toString())
        val body = runCatching {
            JsonParser.parseString(error.response()?.errorBody()?.string()).asJsonObject
        }.getOrNull()
        val message = runCatching { body?.get("message")?.asString }.getOrNull()
            ?: error.message.orEmpty()
        if (error.code() != 422) return ApiResult.Error(message)
        val errors = LinkedHashMap<String, String>()
        (body?.get("errors") as? JsonObject)?.entrySet()?.forEach { (field, value) ->
            errors[field] = (if (value.isJsonArray) value.asJsonArray.firstOrNull() else value)?.asString.orEmpty()
        }
        return ApiResult.ValidationError(message, errors)
    }
}
