// Stand-in for the Twilio Conversations SDK's result callback (the SDK is not served).
package com.twilio.conversations

interface CallbackListener<T> {
    fun onSuccess(value: T?)

    fun onError(errorInfo: ErrorInfo) {}
}
