/*
 * Holds the string route names for the app's navigation graph, plus two helpers that build
 * concrete paths for the routes taking an id.
 */
package com.galvozo.mobile.ui.navigation

object Routes {
    const val Splash = "splash"
    const val Login = "login"
    const val Join = "join"
    const val PendingApproval = "pending-approval"
    const val Dashboard = "dashboard"
    const val Home = "home"
    const val News = "news"
    const val NewsDetail = "news/{id}"
    const val Districts = "districts"
    const val Universities = "universities"
    const val Commissions = "commissions"
    const val Videos = "videos"
    const val LocalPosts = "local-posts"
    const val LocalGallery = "local-gallery"
    const val NetworkDetail = "network/{id}"
    const val Resources = "resources"
    const val AiResearch = "ai-research"
    const val Messages = "messages"
    const val Reports = "reports"
    /**
     * Fills the {id} placeholder of NewsDetail or NetworkDetail; for example newsDetail(7) yields
     * "news/7".
     */
    fun newsDetail(id: Int) = "news/$id"
    fun networkDetail(id: Int) = "network/$id"
}
