/*
 * Calls AuthRepository and PamRepository directly against a MockWebServer with hand-queued
 * answers, covering reply shapes BackendStub never gives. Queued answers are served in request
 * order, so each test enqueues them in the order its calls make requests, and takeRequest reads
 * requests back in that same order.
 */
package com.galvozo.mobile

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvozo.mobile.data.api.ApiClient
import com.galvozo.mobile.data.repository.AuthRepository
import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.data.storage.TokenStorage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** AuthRepository, AuthInterceptor and PamRepository against answers the stand-in never gives. */
@RunWith(AndroidJUnit4::class)
class RepositoryRulesTest {
    private val server = MockWebServer()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var auth: AuthRepository
    private lateinit var pam: PamRepository

    @Before
    fun start() {
        server.start()
        // Set before ApiClient.create, in the property BackendRule also sets, and cleared in stop.
        System.setProperty("galvozo.baseUrl", server.url("/").toString())
        val api = ApiClient.create(context)
        auth = AuthRepository(api, TokenStorage(context))
        pam = PamRepository(api)
    }

    @After
    fun stop() {
        server.shutdown()
        System.clearProperty("galvozo.baseUrl")
    }

    private fun answer(json: String) = server.enqueue(MockResponse().setBody(json))

    @Test
    fun loginWithoutTokenFailsAndStoresNothing() {
        answer("""{"user": {"id": 1, "username": "amani"}}""")
        val failure = runCatching { runBlocking { auth.login("amani", "pw") } }.exceptionOrNull()
        // A user with no token fails the login, and the token flow stays null.
        assertEquals("Login succeeded but no token was returned.", failure?.message)
        assertNull(runBlocking { auth.tokenFlow.first() })
    }

    @Test
    fun loginWithoutUserFallsBackToMeWithTheNewToken() {
        // The token comes under key and no user is returned, so the second queued body serves the
        // profile request.
        answer("""{"key": "abc123"}""")
        answer("""{"id": 7, "first_name": "Amani", "last_name": "Uwase"}""")
        val user = runBlocking { auth.login("amani", "pw") }
        assertEquals("Amani Uwase", user.displayName)
        // Only the profile request carries the new token, as "Token abc123".
        assertNull(server.takeRequest().getHeader("Authorization"))
        assertEquals("Token abc123", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun listsParseFromArrayResultsObjectOrNeither() {
        answer("""[{"id": 1, "title": "Guide"}]""")
        answer("""{"count": 1, "results": [{"id": 2, "title": "Survey"}]}""")
        answer("""{"detail": "nothing here"}""")
        // resources, news and videos take the three answers in that order: bare array, results
        // object, then neither, read as empty.
        assertEquals("Guide", runBlocking { pam.resources() }.single().title)
        assertEquals("Survey", runBlocking { pam.news() }.single().title)
        assertTrue(runBlocking { pam.videos() }.isEmpty())
    }
}
