/*
 * Server reply to a follow request; every field is optional and nullable.
 */
package com.galvozo.mobile.data.models

data class FollowResponse(
    val detail: String? = null,
    val following: UserModel? = null,
    val is_following: Boolean? = null
)
