/*
 * Singleton repository that binds the chat base repository to ChatApiService and exposes one
 * chat-status query. That query passes the caller's map straight to the service and wraps the call
 * with the inherited request helper.
 */
package com.valvivio.video.mvp.net

import com.valvivio.video.bean.socket.ChatStatusEntity
import com.valvivio.video.mvp.bean.ChatBean
import com.valvivio.video.mvp.net.base.BaseChatApiRepository
import io.reactivex.Observable

object ChatRepository : BaseChatApiRepository<ChatApiService>() {
    override fun getServiceClass(): Class<ChatApiService>? {
        return ChatApiService::class.java
    }

    // 聊天服务器状态查询
    fun getChatStatus(map: Map<String, String>): Observable<ChatBean<ChatStatusEntity>> {
        return request(getChatService().getChatStatus(map))
    }
}
