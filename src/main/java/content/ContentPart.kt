package content

import mi.f_2
import mi.m_2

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
	val headers: m_2
) {

	/**
	 * Parsed lazily without locking, so read it from one thread only. Null when the part has no
	 * Content-Disposition header.
	 */
	val contentDisposition: mi.e_2? by lazy(LazyThreadSafetyMode.NONE) {
		headers.a("Content-Disposition")?.let { value ->
			val headerValue: mi.i_2 = ck.l_2.e0(mi.r_2.a(value))
			mi.e_2(headerValue.a, headerValue.b)
		}
	}

	/**
	 * Same unsynchronised lazy parsing. Null when the part has no Content-Type header.
	 */
	val contentType: f_2? by lazy(LazyThreadSafetyMode.NONE) { headers.a("Content-Type")?.let { f_2.e.a(it) } }

	/**
	 * Represents a single string value part
	 * @param value text content
	 * @param dispose a function that is invoked at the end of part content lifetime.
	 * @param headers part headers container
	 */
	class StringPart(val value: String, dispose: () -> Unit, headers: m_2) : ContentPart(dispose, headers)

	/**
	 * A [ContentPart] without a value or a provider.
	 */
	class EmptyPart protected constructor() : ContentPart({}, mi.h_2.b)

	/**
	 * Represents a single part's content delivered by a [provider].
	 * @param provider a function that is called to obtain part content
	 * @param dispose a function that is invoked at the end of part content lifetime.
	 * @param headers part headers container
	 */
	class ProviderPart(
		val provider: () -> yi.o_2,
		dispose: () -> Unit,
		headers: m_2
	) : ContentPart(dispose, headers)
}
