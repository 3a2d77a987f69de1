package content

import mi.f_2
import mi.x_2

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
	override val contentType: f_2,
	status: x_2? = null
) : Content.ByteArrayContent() {
	/**
	 * Encoded once at construction, using the charset found from contentType, or UTF-8 when that
	 * lookup gives null.
	 */
	override val bytes: ByteArray = run {
		val encoder = (yc.a_2.b(contentType) ?: Charsets.UTF_8).newEncoder()
		wi.a_2.c(encoder, text, 0, text.length)
	}

	override val contentLength: Long
		get() = bytes.size.toLong()

	/**
	 * Only the first 30 characters of text are shown.
	 */
	override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
