package result

/**
 * Outcome of a server call: the payload, or the exception with whatever error detail the server
 * sent (a message or the parsed error body), kept as it was read.
 */
sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>()

    data class Failure(val exception: Throwable, val customMessage: Any? = null) : Result<Nothing>()
}
