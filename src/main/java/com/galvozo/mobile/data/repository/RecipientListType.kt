/*
 * Gson type token for decoding a JSON array of recipient UserModel entries.
 */
package com.galvozo.mobile.data.repository

import com.google.gson.reflect.TypeToken
import com.galvozo.mobile.data.models.UserModel

class RecipientListType : TypeToken<List<UserModel>>()
