package com.galvozo.mobile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.galvozo.mobile.data.storage.TokenStorage
import com.galvozo.mobile.stubs.BackendStub
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/** The member whose token is stored before the app starts. */
@Retention(AnnotationRetention.RUNTIME)
annotation class SignedIn(val username: String)

/** The backend answers every call with 500 when the app starts. */
@Retention(AnnotationRetention.RUNTIME)
annotation class BackendDown

/** Starts the backend stand-in before the activity (rule order 0) and points the app at it. */
class BackendRule(private val seed: String = "/seed.json") : TestRule {
    lateinit var stub: BackendStub

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            stub = BackendStub(seed)
            System.setProperty("galvozo.baseUrl", stub.start())
            description.getAnnotation(SignedIn::class.java)?.let {
                TokenStorage(ApplicationProvider.getApplicationContext()).saveToken(stub.tokenFor(it.username))
            }
            stub.failing = description.getAnnotation(BackendDown::class.java) != null
            try {
                base.evaluate()
            } finally {
                stub.shutdown()
                System.clearProperty("galvozo.baseUrl")
            }
        }
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitUntilTrue(condition: () -> Boolean) = waitUntil(10_000, condition)

/** Scrolls the screen's list to the text, waiting for it to load first. */
fun ComposeTestRule.scrollTo(text: String, substring: Boolean = false) = waitUntil(10_000) {
    runCatching { onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text, substring)) }.isSuccess ||
        onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
}

fun ComposeTestRule.tap(text: String, substring: Boolean = false) {
    scrollTo(text, substring)
    // The click action itself: a focused text field may scroll back over the target after scrolling.
    onAllNodesWithText(text, substring).onFirst().performSemanticsAction(SemanticsActions.OnClick)
}

fun ComposeTestRule.type(field: String, text: String) {
    scrollTo(field)
    onAllNodesWithText(field).onFirst().performTextInput(text)
}
