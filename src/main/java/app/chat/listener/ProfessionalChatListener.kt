package app.chat.listener

import com.zalnerix.common.entities.uimodel.chat.ProfessionalForNewChat

/** The professionals list: a tap on a professional's icon or row starts a conversation with them. */
interface ProfessionalChatListener {
    fun openChatWithQbUser(professional: ProfessionalForNewChat)

    fun startChat(idUser: Int, idCenter: Int)
}
