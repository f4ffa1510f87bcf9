package com.galvozo.mobile

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.galvozo.mobile.data.storage.TokenStorage
import com.galvozo.mobile.stubs.BackendStub
import org.junit.rules.ExternalResource

/** Starts the backend stand-in before the activity and points the app at it; signs a member in when given. */
class BackendRule(private val signedInAs: String? = null) : ExternalResource() {
    val stub = BackendStub()

    override fun before() {
        System.setProperty("galvozo.baseUrl", stub.start())
        signedInAs?.let { TokenStorage(ApplicationProvider.getApplicationContext()).saveToken(stub.tokenFor(it)) }
    }

    override fun after() {
        stub.shutdown()
        System.clearProperty("galvozo.baseUrl")
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Scrolls the screen's list to the text, waiting for it to load first. */
fun ComposeTestRule.scrollTo(text: String, substring: Boolean = false) {
    waitUntil(10_000) {
        runCatching { onNode(hasScrollAction()).performScrollToNode(hasText(text, substring)) }.isSuccess
    }
}

fun ComposeTestRule.tap(text: String, substring: Boolean = false) {
    scrollTo(text, substring)
    onNodeWithText(text, substring).performClick()
}
