package content

import mi.f_2
import mi.m_2
import ui.e_2

/**
 * A generic representation of the content.
 */
public sealed class Content {

    /**
     * A media type of the content.
     */
    public open val contentType: f_2?
        get() = null

    /**
     * Length of the content body in bytes.
     */
    public open val contentLength: Long?
        get() = null

    /**
     * Headers for this content part.
     */
    public open val headers: m_2
        get() = mi.h_2.b

    /**
     * Generic content body that is written to a channel.
     */
    public abstract class WriteContent : Content() {
        /**
         * Write content body to the specified [channel].
         */
        public abstract suspend fun writeTo(channel: ui.h_2)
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
        public abstract val channel: e_2
    }

    /**
     * Represents empty content object: no content body is presented (no content to write or read).
     */
    public abstract class EmptyContent : Content()
}
