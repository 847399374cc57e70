package playback

/**
 * The state of a request as a screen observes it. A plain instance means the request is still
 * loading; a finished request is a [network.ApiResult] (success, error or validation error), which
 * extends this class, so both packages' callers read one result.
 */
open class ApiResult<out T> {
    open val data: T? get() = null
    open val message: String? get() = null

    fun isLoading() = this !is network.ApiResult

    fun isSuccess() = this is network.ApiResult.Success

    fun isError() = this is network.ApiResult.Error || this is network.ApiResult.ValidationError

    fun getError(): String? = message
}
