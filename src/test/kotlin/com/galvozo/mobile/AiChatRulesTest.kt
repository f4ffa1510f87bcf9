/*
 * Runs AiChatViewModel against the backend supplied by BackendRule, signed in per test through
 * @SignedIn, with a real ApiClient and PamRepository. Work posted to the main looper runs only
 * when the test idles it, so awaitTrue keeps draining the looper until a condition holds. The
 * first test checks that a second send during a send makes only one chat request and that the
 * server's conversation fills the state. The second makes the backend fail and checks that the
 * typed message stays and the error starts with "HTTP 500".
 */
package com.galvozo.mobile

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvozo.mobile.data.api.ApiClient
import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.viewmodel.AiChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** AiChatViewModel's send rules, run on the main looper against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class AiChatRulesTest {
    @get:Rule
    val backend = BackendRule()

    private fun viewModel() = AiChatViewModel(PamRepository(ApiClient.create(ApplicationProvider.getApplicationContext())))

    private fun awaitTrue(condition: () -> Boolean) {
        // Gives up after 10 seconds. The 10 ms sleep between idles gives network callbacks on
        // other threads time to arrive.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    @SignedIn("amani.uwase")
    fun secondSendWhileSendingIsDroppedAndServerHistoryReplacesList() {
        val vm = viewModel()
        vm.send("What is a dialogue circle?")
        // Called straight after the first send, while it is still in flight.
        vm.send("And a peace club?")
        awaitTrue { !vm.state.value.isSending && vm.state.value.conversations.isNotEmpty() }
        // Counts requests to the chat path: exactly one means the second send never reached the
        // backend.
        assertEquals(1, backend.stub.requests.count { it.path == "/api/ai/chat/" })
        assertEquals(listOf("user", "assistant"), vm.state.value.messages.map { it.role })
        assertEquals(backend.stub.conversations.single().id, vm.state.value.activeConversationId)
    }

    @Test
    @SignedIn("amani.uwase")
    fun failedSendKeepsTheOptimisticMessageAndShowsError() {
        backend.stub.failing = true
        val vm = viewModel()
        vm.send("Is anyone there?")
        awaitTrue { !vm.state.value.isSending }
        assertEquals(listOf("Is anyone there?"), vm.state.value.messages.map { it.content })
        assertTrue(vm.state.value.error!!.startsWith("HTTP 500"))
    }
}
