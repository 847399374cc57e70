/*
 * Plain JUnit tests call HomeRepository's suspend function getLiveSportsAll from Java by wrapping
 * it in runBlocking. They check that the list served at StandIns.portalUrl becomes
 * ApiResult.Success and that a failed connection becomes ApiResult.Error with a non-empty message.
 */
package com.dorvobex.iptv.player.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.data.api.ApiClient;
import com.dorvobex.iptv.player.data.model.LiveSportsResponse;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import network.ApiResult;

import org.junit.Test;

public class HomeRepositoryTest {

    private final HomeRepository repository = new HomeRepository(ApiClient.getInstance());

    private ApiResult<LiveSportsResponse> liveSportsAll(String baseUrl) throws InterruptedException {
        // runBlocking with an empty context runs the coroutine on the calling thread until it
        // completes. The lambda passes on its continuation as the extra last argument a suspend
        // function takes when called from Java.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.getLiveSportsAll(baseUrl, continuation));
    }

    @Test
    public void liveSportsListComesFromTheProvidersServer() throws Exception {
        StandIns.start();

        ApiResult<LiveSportsResponse> result = liveSportsAll(StandIns.portalUrl);

        // If the result is an Error, this cast throws ClassCastException, and the test fails here.
        LiveSportsResponse response = ((ApiResult.Success<LiveSportsResponse>) result).getData();
        assertEquals(3, response.getStreams().size());
        assertEquals("City vs United", response.getStreams().get(0).getStreamDisplayName());
    }

    @Test
    public void unreachableServerGivesAnErrorWithItsMessage() throws Exception {
        // StandIns.start() is not called, and port 1 on loopback is expected to refuse the
        // connection, so the repository has to turn the failure into an Error instead of throwing.
        ApiResult<LiveSportsResponse> result = liveSportsAll("http://127.0.0.1:1");

        assertTrue(result instanceof ApiResult.Error);
        assertTrue(result.isError());
        assertTrue(!((ApiResult.Error) result).getMessage().isEmpty());
    }
}
