// Stand-in for the Twilio Conversations SDK's error (the SDK is not served): the stub server's status and message.
package com.twilio.conversations

class ErrorInfo(val code: Int, val message: String)
