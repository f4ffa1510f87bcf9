/*
 * Runs member journeys through the UI of MainActivity against BackendStub seeded from /seed.json,
 * then checks both the screen and what the stub stored or recorded. Each test's @SignedIn member
 * gets a token issued by the stub and saved before launch, because BackendRule (order 0) wraps the
 * activity rule (order 1). Tests set stub.failing to turn every answer into a 500 and clear it
 * again, and read stub.reports, messages, follows, conversations and requests to prove what the
 * app sent. Several assertions pass only if the seed gives the signed-in member id 1.
 */
package com.galvozo.mobile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvozo.mobile.data.storage.TokenStorage
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Jobs 1 and 11-19 of JOBS.md, for a member whose token is stored when the app starts. */
@RunWith(AndroidJUnit4::class)
class MemberJobsTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Checks at once with no waiting, so it is used only after a scrollTo has shown the screen has
     * loaded.
     */
    private fun shown(text: String) = app.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Matches the recorded encoded path exactly, trailing slash included, whatever status the
     * answer had.
     */
    private fun posted(path: String) = backend.stub.requests.any { it.method == "POST" && it.path == path }

    @Test
    @SignedIn("amani.uwase")
    fun startWithTokenOpensDashboardWithMemberCard() {
        app.scrollTo("Amani Uwase")
        app.scrollTo("Active member")
        app.scrollTo("National PAM Rwanda network")
        app.scrollTo("AI Research")
        // Asserted only after the card has loaded, so the absence is not just a screen still
        // loading.
        assertFalse(shown("Local posts"))
        app.tap("Commissions")
        app.scrollTo("Youth Dialogue Commission")
    }

    @Test
    @SignedIn("eric.niyonzima")
    fun districtMemberOpensLocalPostsAndGallery() {
        app.scrollTo("Gasabo District Chapter")
        app.tap("Local posts")
        app.scrollTo("Hon. Alex Mugisha")
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.tap("Local gallery")
        app.scrollTo("Sector council activities")
    }

    @Test
    @SignedIn("claudine.mukamana")
    fun unapprovedMemberIsSentToPendingApproval() {
        app.scrollTo("Registration received")
    }

    @Test
    @SignedIn("amani.uwase")
    fun logoutClearsTokenAndBackStack() {
        app.tap("Log out")
        app.waitForText("Member login")
        // The stored token itself must be cleared, not only the screen changed.
        assertNull(runBlocking { TokenStorage(app.activity).tokenFlow.first() })
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        // A single back press finishing the activity shows that no earlier screen was left on the
        // back stack.
        assertTrue(app.activity.isFinishing)
    }

    @Test
    @SignedIn("amani.uwase")
    fun resourcesRetryAfterErrorShowsTitlesAndCategories() {
        // Waiting for the dashboard first lets its own requests succeed before every answer is
        // switched to 500.
        app.scrollTo("Amani Uwase")
        backend.stub.failing = true
        app.tap("Resources")
        app.waitForText("HTTP 500", substring = true)
        backend.stub.failing = false
        app.tap("Retry")
        app.scrollTo("Conflict Mapping Worksheet")
        app.scrollTo("Toolkits")
    }

    @Test
    @SignedIn("amani.uwase")
    fun memberScreensShowBackendErrorWithRetry() {
        app.scrollTo("Amani Uwase")
        backend.stub.failing = true
        app.tap("Reports")
        app.waitForText("HTTP 500", substring = true)
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.tap("Messages")
        app.waitForText("HTTP 500", substring = true)
        // failing stayed on through Reports and Messages, so both screens showed the error; only
        // now is it cleared, and Retry on Messages must load the list.
        backend.stub.failing = false
        app.tap("Retry")
        app.scrollTo("Recent messages")
    }

    private fun openReports() {
        app.tap("Reports")
        app.scrollTo("Incident report")
    }

    @Test
    @SignedIn("amani.uwase")
    fun reportFromTemplateIsSentAsJsonAndListed() {
        openReports()
        app.tap("Incident report")
        app.tap("Use template")
        app.tap("Send report")
        app.scrollTo("Incident at {place}")
        // single also fails if member 1 has any other report, so the seed must hold none for that
        // member.
        val report = backend.stub.reports.single { it.memberId == 1 }
        assertEquals("INCIDENT", report.reportType)
        assertTrue(report.description.startsWith("When and where:"))
        // A JSON body leaves attachmentName null, since the stub records an attachment only from a
        // multipart part.
        assertNull(report.attachmentName)
    }

    private fun attach(name: String, text: String) {
        app.tap("Attach file")
        val file = File(app.activity.cacheDir, name).apply { writeText(text) }
        // Robolectric records the picker intent instead of opening a picker; returning RESULT_OK
        // with the file's Uri acts as the user's choice.
        val request = shadowOf(app.activity).nextStartedActivityForResult
        app.runOnUiThread {
            shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }

    @Test
    @SignedIn("amani.uwase")
    fun reportWithAttachmentIsSentAsMultipart() {
        openReports()
        app.type("Title", "Dialogue circle in Kimironko")
        app.type("Description", "Thirty students took part.")
        attach("minutes.txt", "Minutes of the dialogue circle")
        app.scrollTo("Attached: report-attachment")
        app.tap("Send report")
        app.scrollTo("Dialogue circle in Kimironko")
        val report = backend.stub.reports.single { it.memberId == 1 }
        // The stub falls back to GENERAL when no report_type is sent, so ACTIVITY shows the app
        // sent a type.
        assertEquals("ACTIVITY", report.reportType)
        // "Minutes of the dialogue circle" is 30 ASCII characters, so the stub counts 30 bytes in
        // the attachment part.
        assertEquals(30L, report.attachmentSize)
    }

    @Test
    @SignedIn("amani.uwase")
    fun reportFormSendsNothingWhenBlankAndDropsRemovedAttachment() {
        openReports()
        app.type("Title", "Only a title")
        app.tap("Send report")
        // Lets the tap settle before checking that the title-only form sent no POST.
        app.waitForIdle()
        assertFalse(posted("/api/reports/"))
        attach("photo.txt", "x")
        app.tap("Remove attachment")
        app.scrollTo("Attach file")
        app.type("Description", "And now a description.")
        app.tap("Send report")
        app.scrollTo("Only a title")
        // The removed attachment must not travel with the later send, and single shows the
        // title-only attempt stored nothing.
        assertNull(backend.stub.reports.single { it.memberId == 1 }.attachmentName)
    }

    private fun openMessages() {
        app.tap("Messages")
        app.scrollTo("Recent messages")
    }

    @Test
    @SignedIn("amani.uwase")
    fun messageToPickedRecipientIsSentAndListReloads() {
        openMessages()
        app.tap("Eric Niyonzima")
        app.scrollTo("To Eric Niyonzima")
        app.type("Subject", "Dialogue circle next week")
        app.type("Message", "Can Gasabo host the next circle?")
        app.tap("Send message")
        app.scrollTo("Dialogue circle next week")
        // Passes only if the seed gives the signed-in sender id 1 and the picked recipient id 3.
        val sent = backend.stub.messages.single { it.subject == "Dialogue circle next week" }
        assertEquals(1, sent.senderId)
        assertEquals(3, sent.recipientId)
    }

    @Test
    @SignedIn("amani.uwase")
    fun blankMessageSendsNothingAndFollowIsStored() {
        openMessages()
        app.tap("Send message")
        app.waitForIdle()
        assertFalse(posted("/api/messages/"))
        app.scrollTo("Tap a member to message them. Follow keeps them easy to find.")
        // onLast picks the final node with that name, which the test expects to post a follow of
        // member 4; tap would click the first one.
        app.onAllNodesWithText("Grace Ingabire").onLast().performSemanticsAction(SemanticsActions.OnClick)
        // Polls the stub for up to 10 s, since no text on screen is awaited for the follow.
        app.waitUntilTrue { backend.stub.follows.any { it.followerId == 1 && it.followingId == 4 } }
    }

    @Test
    @SignedIn("amani.uwase")
    fun aiChatShowsMessageThenReplyAndNewConversation() {
        app.tap("AI Research")
        app.waitForText("AI research assistant")
        app.tap("Send")
        app.waitForIdle()
        // An empty prompt must send nothing to the chat endpoint.
        assertFalse(posted("/api/ai/chat/"))
        app.type("Ask the assistant", "How do we run a dialogue circle?")
        app.tap("Send")
        app.scrollTo("How do we run a dialogue circle?")
        // The stub ends each chat reply with a fixed bracketed marker, which this substring
        // matches.
        app.scrollTo("stand-in reply", substring = true)
        // The question must appear in exactly two nodes; the stub titles a new conversation with
        // the message's first 40 characters, here the whole 32-character question.
        app.waitUntilTrue { app.onAllNodesWithText("How do we run a dialogue circle?").fetchSemanticsNodes().size == 2 }
        // The first message carries no conversation_id, so the stub creates exactly one
        // conversation for it.
        assertEquals(1, backend.stub.conversations.size)
    }
}
