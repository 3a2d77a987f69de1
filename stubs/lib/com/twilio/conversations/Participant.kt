// Stand-in for the Twilio Conversations SDK's participant (not served); ChatClient only names it in listener methods.
package com.twilio.conversations

class Participant private constructor() {
    enum class UpdateReason { ATTRIBUTES, LAST_READ_MESSAGE_INDEX }
}
