/*
 * Gson type token giving parseList the full List<NetworkModel> type for universities.
 */
package com.galvozo.mobile.data.repository

import com.google.gson.reflect.TypeToken
import com.galvozo.mobile.data.models.NetworkModel

class UniversityListType : TypeToken<List<NetworkModel>>()
