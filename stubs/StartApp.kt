// StartApp: the app's start command here. It starts the backend stand-in (BackendStub) on 127.0.0.1,
// points the app's galvozo.baseUrl setting at it, launches MainActivity under Robolectric and prints
// the texts of the first screen once the home content has loaded.
package com.galvozo.mobile.stubs

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvozo.mobile.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h3000dp")
class StartApp {
    private val stub = BackendStub()

    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() {
            System.setProperty("galvozo.baseUrl", stub.start())
        }

        override fun after() = stub.shutdown()
    }

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        app.waitUntil(15_000) { app.onAllNodesWithText("Latest news").fetchSemanticsNodes().isNotEmpty() }
        app.waitForIdle()
        println("=== First screen of the app (backend stand-in at ${System.getProperty("galvozo.baseUrl")}) ===")
        app.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true).fetchSemanticsNodes().forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        }
    }
}
