/*
 * Runs the public journeys through MainActivity against BackendStub seeded from /seed.json, with
 * no stored token unless a test says otherwise. @BackendDown makes the stub answer 500 from the
 * very first request, while other tests set stub.failing or stub.answerDelayMs mid-test and clear
 * failing before tapping Retry. Results are read from the screen, from Robolectric's record of
 * started activities, and from stub.requests and stub.members, which show what the app sent and
 * what the stub stored.
 */
package com.galvozo.mobile

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvozo.mobile.data.storage.TokenStorage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Jobs 1-10 of JOBS.md that start from the public home screen. */
@RunWith(AndroidJUnit4::class)
class PublicJobsTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Checks at once with no waiting, for presence after a scroll or for absence.
     */
    private fun shown(text: String) = app.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun startWithoutTokenShowsHomeWithLatestNews() {
        app.scrollTo("Peace clubs launch mentorship week at University of Kigali")
        app.scrollTo("National youth peace forum")
        // While no token is stored, no recorded request may carry an Authorization header.
        assertTrue(backend.stub.requests.none { it.hasAuthorization })
    }

    @Test
    @SignedIn("amani.uwase")
    @BackendDown
    fun failedSessionCheckShowsErrorWhoseRetryGoesHome() {
        // @SignedIn stores a token and @BackendDown fails every request, so the first call at
        // launch already gets a 500.
        app.waitForText("HTTP 500", substring = true)
        backend.stub.failing = false
        app.tap("Retry")
        // The test expects Retry here to reach the public home, whose heading is Latest news.
        app.scrollTo("Latest news")
    }

    @Test
    @BackendDown
    fun homeRetryAfterAnErrorLoadsAgain() {
        app.waitForText("HTTP 500", substring = true)
        backend.stub.failing = false
        app.tap("Retry")
        app.scrollTo("Gasabo youth dialogue draws 200 students")
    }

    @Test
    fun listScreensShowBackendErrorAndRetryLoadsAgain() {
        // Home must finish loading before failing is set, or its own requests would fail too.
        app.scrollTo("Latest news")
        backend.stub.failing = true
        for (tile in listOf("News", "Videos", "Districts", "Universities", "Commissions")) {
            app.tap(tile)
            app.waitForText("HTTP 500", substring = true)
            // Back is skipped after the last tile, so Retry is tapped on the Commissions error
            // screen and must reload that list.
            if (tile != "Commissions") app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        }
        backend.stub.failing = false
        app.tap("Retry")
        app.scrollTo("Youth Dialogue Commission")
    }

    @Test
    fun newsListOpensArticleDetail() {
        app.tap("News")
        app.scrollTo("Call for volunteers: Umuganda peace walk")
        assertTrue(shown("Latest"))
        app.tap("Gasabo youth dialogue draws 200 students")
        app.waitForText("News detail")
        // The published_at value is expected on screen exactly as stored.
        app.waitForText("2024-05-14T09:00:00Z")
        app.waitForText("Students from twelve secondary schools", substring = true)
        // waitForText only proves the node exists; scrolling to it and asserting display proves it
        // can be seen.
        app.onNodeWithText("Students from twelve secondary schools", substring = true).performScrollTo().assertIsDisplayed()
    }

    @Test
    fun videoCardOpensTheVideoAddress() {
        app.tap("Videos")
        app.tap("Dialogue circles in Gasabo")
        // Robolectric records the started activity instead of opening it; nextStartedActivity
        // returns the latest one and removes it from the record.
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.youtube.com/watch?v=pAm0vid0002", intent.dataString)
    }

    @Test
    fun districtNetworkOpensDetailWithContactsAndGallery() {
        app.tap("Districts")
        app.scrollTo("Gasabo District Chapter")
        // The university club must be absent from the district list; the stub filters GET networks
        // by its type query, ignoring case.
        assertFalse(shown("University of Kigali Peace Club"))
        app.tap("Gasabo District Chapter")
        app.scrollTo("gasabo@pam.example.org")
        app.scrollTo("+250 788 200 101")
        app.scrollTo("Tree planting")
    }

    @Test
    fun universityNetworkOpensDetail() {
        app.tap("Universities")
        app.scrollTo("Huye Campus Peace Club")
        assertFalse(shown("Gasabo District Chapter"))
        app.tap("University of Kigali Peace Club")
        app.scrollTo("Mentorship week")
    }

    @Test
    fun commissionNetworkOpensDetail() {
        app.tap("Commissions")
        app.scrollTo("Gender and Inclusion Commission")
        app.tap("Youth Dialogue Commission")
        app.scrollTo("Survey launch")
    }

    @Test
    fun networkWithoutGalleryShowsNoGallerySection() {
        app.tap("Districts")
        app.tap("Musanze District Chapter")
        app.scrollTo("musanze@pam.example.org")
        // Checked only after the contact has loaded, so the missing heading is not a loading
        // state.
        assertFalse(shown("Activity gallery"))
    }

    @Test
    fun loginStoresTokenAndOpensDashboard() {
        app.tap("Login")
        app.type("Username", "amani.uwase")
        app.type("Password", "Amani#2024")
        // Each stub answer is held back 1.5 s, which leaves time to tap the button while the login
        // is in flight.
        backend.stub.answerDelayMs = 1500
        app.tap("Sign in")
        // Tapping the busy label must not send a second login; the count below expects exactly
        // one.
        app.tap("Signing in...")
        app.scrollTo("Amani Uwase")
        val token = runBlocking { TokenStorage(app.activity).tokenFlow.first() }
        // The stub answers 200 only for a matching username or email with its password, and issues
        // a fresh token.
        assertTrue(backend.stub.requests.any { it.path == "/api/auth/login/" && it.status == 200 } && !token.isNullOrBlank())
        assertEquals(1, backend.stub.requests.count { it.path == "/api/auth/login/" })
    }

    @Test
    fun refusedLoginShowsErrorOnLoginScreen() {
        app.tap("Login")
        app.type("Username", "amani.uwase")
        app.type("Password", "wrong")
        app.tap("Sign in")
        // The stub refuses a wrong password with 400, and the app must stay on the login form.
        app.waitForText("HTTP 400", substring = true)
        assertTrue(shown("Member login"))
    }

    private fun openJoinForm() {
        app.tap("Login")
        app.tap("Not a member yet? Apply to join")
        app.waitForText("Create account")
    }

    @Test
    fun joinSubmitsApplicationAndShowsServerDetail() {
        openJoinForm()
        app.type("First name *", "Jean")
        app.type("Last name *", "Bosco")
        app.type("Email *", "jean.bosco@example.org")
        app.type("Motivation * (min 20 characters)", "I want to help my campus talk about peace.")
        backend.stub.answerDelayMs = 1500
        app.tap("Submit application")
        // As with login, tapping the busy label during the 1.5 s delay must not register a second
        // time.
        app.tap("Submitting...")
        app.scrollTo("Application submitted")
        app.scrollTo("Application received. An administrator will review it.")
        val applicant = backend.stub.members.single { it.email == "jean.bosco@example.org" }
        // The stub stores every application unapproved, and phone is null because the field was
        // left empty.
        assertFalse(applicant.isApproved)
        assertEquals(null, applicant.phone)
        assertEquals(1, backend.stub.requests.count { it.path == "/api/auth/register/" })
    }

    @Test
    fun joinWithTakenEmailShowsTheRefusal() {
        openJoinForm()
        app.type("First name *", "Amani")
        app.type("Last name *", "Again")
        app.type("Email *", "amani.uwase@example.org")
        app.type("Motivation * (min 20 characters)", "I would like a second account, please.")
        app.tap("Submit application")
        app.scrollTo("HTTP 400", substring = true)
        // The stub compares emails ignoring case and refuses a duplicate with 400, so the seeded
        // member stays the only one.
        assertEquals(1, backend.stub.members.count { it.email == "amani.uwase@example.org" })
    }

    @Test
    fun joinSendsNothingWithBlankRequiredFieldOrShortMotivation() {
        openJoinForm()
        app.type("First name *", "Jean")
        app.type("Last name *", "Bosco")
        app.type("Motivation * (min 20 characters)", "I want to help my campus talk about peace.")
        // This first attempt has no email.
        app.tap("Submit application")
        app.type("Email *", "jean.bosco@example.org")
        // performTextInput appends, so the field is cleared before the shorter text goes in.
        app.onAllNodesWithText("Motivation * (min 20 characters)").onFirst().performTextClearance()
        // "nineteen characters" is 19 characters, one below the minimum of 20 named in the label.
        app.type("Motivation * (min 20 characters)", "nineteen characters")
        app.tap("Submit application")
        app.waitForIdle()
        assertTrue(backend.stub.requests.none { it.path == "/api/auth/register/" })
    }
}
