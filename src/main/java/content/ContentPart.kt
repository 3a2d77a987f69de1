package content

import io.ktor.http.ContentDisposition
import io.ktor.http.ContentType
import io.ktor.http.HeaderValue
import io.ktor.http.Headers
import io.ktor.http.parseHeaderValue
import io.ktor.utils.io.core.Input

/**
 * One part of multipart content. Callers invoke dispose once the part's content is no longer
 * needed. EmptyPart has no headers and a no-op dispose.
 */
sealed class ContentPart(
	/**
	 * Invoke when the part content isn't needed anymore.
	 */
	val dispose: () -> Unit,

	/**
	 * Part headers container.
	 */
	val headers: Headers
) {

	/**
	 * Parsed lazily without locking, so read it from one thread only. Null when the part has no
	 * Content-Disposition header.
	 */
	val contentDisposition: ContentDisposition? by lazy(LazyThreadSafetyMode.NONE) {
		headers["Content-Disposition"]?.let { value ->
			val headerValue: HeaderValue = parseHeaderValue(value).single()
			ContentDisposition(headerValue.value, headerValue.params)
		}
	}

	/**
	 * Same unsynchronised lazy parsing. Null when the part has no Content-Type header.
	 */
	val contentType: ContentType? by lazy(LazyThreadSafetyMode.NONE) { headers["Content-Type"]?.let { ContentType.parse(it) } }

	/**
	 * Represents a single string value part
	 * @param value text content
	 * @param dispose a function that is invoked at the end of part content lifetime.
	 * @param headers part headers container
	 */
	class StringPart(val value: String, dispose: () -> Unit, headers: Headers) : ContentPart(dispose, headers)

	/**
	 * A [ContentPart] without a value or a provider.
	 */
	class EmptyPart protected constructor() : ContentPart({}, Headers.Empty)

	/**
	 * Represents a single part's content delivered by a [provider].
	 * @param provider a function that is called to obtain part content
	 * @param dispose a function that is invoked at the end of part content lifetime.
	 * @param headers part headers container
	 */
	class ProviderPart(
		val provider: () -> Input,
		dispose: () -> Unit,
		headers: Headers
	) : ContentPart(dispose, headers)
}
