/*
 * Drives the app against a backend seeded from /empty-seed.json and checks that each list screen
 * shows its empty notice. BackendRule (order 0) starts that backend and, for the signed-in test,
 * stores the member's token before the activity starts.
 */
package com.galvozo.mobile

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The empty states of the lists, against a backend that holds one member and nothing else. */
@RunWith(AndroidJUnit4::class)
class EmptyBackendTest {
    @get:Rule(order = 0)
    val backend = BackendRule("/empty-seed.json")

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun emptyNewsListShowsItsEmptyState() {
        app.tap("News")
        app.scrollTo("No News Yet")
    }

    @Test
    @SignedIn("amani.uwase")
    fun emptyListsShowTheirNotices() {
        app.tap("Resources")
        app.scrollTo("No resources available yet.")
        // Back returns to the tile screen before the next tile is tapped.
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.tap("Reports")
        app.scrollTo("No reports yet")
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.tap("Messages")
        app.scrollTo("No messages yet. Say hello!")
    }
}
