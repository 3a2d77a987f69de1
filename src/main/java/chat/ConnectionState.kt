/*
 * The phases held by ChatClient: idle or lost, login in progress, and conversation attached.
 */
package chat

enum class ConnectionState {
    DISCONNECT, CONNECTING, CONNECTED
}
