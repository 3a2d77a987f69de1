package content

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.charset
import io.ktor.utils.io.charsets.encodeToByteArray

/**
 * A text part of the message content.
 */
class TextContent(
	/**
	 * A text of this part of the content.
	 */
	val text: String,
	/**
	 * A content type of this part of the content.
	 */
	override val contentType: ContentType,
	status: HttpStatusCode? = null
) : Content.ByteArrayContent() {
	/**
	 * Encoded once at construction, using the charset found from contentType, or UTF-8 when that
	 * lookup gives null.
	 */
	override val bytes: ByteArray = run {
		val encoder = (contentType.charset() ?: Charsets.UTF_8).newEncoder()
		encoder.encodeToByteArray(text, 0, text.length)
	}

	override val contentLength: Long
		get() = bytes.size.toLong()

	/**
	 * Only the first 30 characters of text are shown.
	 */
	override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
