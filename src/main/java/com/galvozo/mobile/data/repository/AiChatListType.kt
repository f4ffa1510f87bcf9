/*
 * Gson type token for decoding a JSON array of AiChatConversation entries.
 */
package com.galvozo.mobile.data.repository

import com.google.gson.reflect.TypeToken
import com.galvozo.mobile.data.models.AiChatConversation

class AiChatListType : TypeToken<List<AiChatConversation>>()
