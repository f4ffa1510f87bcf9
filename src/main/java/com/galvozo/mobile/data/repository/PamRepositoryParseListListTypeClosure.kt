/*
 * Gson TypeToken subclass whose captured type argument is Any.
 */
package com.galvozo.mobile.data.repository

import com.google.gson.reflect.TypeToken

class PamRepositoryParseListListTypeClosure : TypeToken<Any>()
