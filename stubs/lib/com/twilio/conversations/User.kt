// Stand-in for the Twilio Conversations SDK's user (not served); ChatClient only names it in listener methods.
package com.twilio.conversations

class User private constructor() {
    enum class UpdateReason { FRIENDLY_NAME, ATTRIBUTES }
}
