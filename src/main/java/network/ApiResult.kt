package network

/**
 * The outcome of a finished request (see ApiResponseHandler.safeApiCall).
 */
sealed class ApiResult<out T> : playback.ApiResult<T>() {
    data class Success<out T>(override val data: T) : ApiResult<T>()

    /** The server's message when it gave one, else the HTTP status or the network failure. */
    data class Error(override val message: String) : ApiResult<Nothing>()

    /** HTTP 422: the server refused fields of the request; [errors] holds the first message per field. */
    data class ValidationError(override val message: String, val errors: Map<String, String>) : ApiResult<Nothing>()
}
