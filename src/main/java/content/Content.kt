package content

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

/**
 * A generic representation of the content.
 */
public sealed class Content {

    /**
     * A media type of the content.
     */
    public open val contentType: ContentType?
        get() = null

    /**
     * Length of the content body in bytes.
     */
    public open val contentLength: Long?
        get() = null

    /**
     * Headers for this content part.
     */
    public open val headers: Headers
        get() = Headers.Empty

    /**
     * Generic content body that is written to a channel.
     */
    public abstract class WriteContent : Content() {
        /**
         * Write content body to the specified [channel].
         */
        public abstract suspend fun writeTo(channel: ByteWriteChannel)
    }

    /**
     * Generic content body that is held as a byte array.
     */
    public abstract class ByteArrayContent : Content() {
        /**
         * Content body bytes.
         */
        public abstract val bytes: ByteArray
    }

    /**
     * Generic content body that could be used to deliver a remote channel.
     */
    public abstract class ChannelContent : Content() {
        /**
         * Obtain a channel to be used to deliver the content.
         */
        public abstract val channel: ByteReadChannel
    }

    /**
     * Represents empty content object: no content body is presented (no content to write or read).
     */
    public abstract class EmptyContent : Content()
}
