/*
 * Checks TokenUnionImpl as a Retrofit interceptor between LuckyDog's requests and a StandInServer
 * serving the token-union resources. A campaign answer that carries act_common fills
 * TokenUnionManager's act token and data. A later campaign request then sends that token as
 * act_token. Requests to other paths go out unchanged and leave the stored token alone. An answer
 * with no body is passed back as the very same object.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.keep

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.client.Response
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.utils.RetrofitUtils
import com.bytedance.ug.sdk.luckydog.base.network.CommonApi
import com.bytedance.ug.sdk.luckydog.base.network.NetUtil
import com.bytedance.ug.sdk.luckydog.tokenunion.manager.TokenUnionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import java.io.File

/** LuckyDog's requests pass TokenUnionImpl: act_token goes out on campaign paths, act_common comes back in. */
@RunWith(RobolectricTestRunner::class)
class TokenUnionImplTest {

    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        // Loads the server's answers from the test classpath, so the test does not depend on the
        // working directory.
        server = StandInServer(File(javaClass.getResource("/token-union")!!.toURI()))
        System.setProperty("flower.network.host", server.baseUrl())
    }

    @After
    fun stopServer() {
        // Clears the host property after every test, so later tests do not send requests to a
        // stopped server.
        System.clearProperty("flower.network.host")
        server.stop()
    }

    /**
     * Builds a new Retrofit for each call, with TokenUnionImpl as its only interceptor. It posts
     * an empty JSON object to the path under NetUtil.BASE_URL and returns the answer body as a
     * string.
     */
    private fun post(path: String): String? {
        val api = RetrofitUtils.createSsRetrofit(NetUtil.BASE_URL, listOf(TokenUnionImpl()), null).create(CommonApi::class.java)
        return api.getDataForPost(NetUtil.BASE_URL + path, TypedByteArray("application/json", "{}".toByteArray())).execute().body()
    }

    @Test
    fun campaignRequestCarriesTokenFromEarlierActCommon() {
        // The first campaign answer's act_common stores token tok-1 and data d1.
        post("luckycat/act/first")
        assertEquals("tok-1", TokenUnionManager.getInstance().actToken)
        assertEquals("d1", TokenUnionManager.getInstance().actData)

        post("luckycat/act/second")
        // The second campaign request's logged line must contain act_token=tok-1; if it does not,
        // the failure message prints every logged request.
        assertTrue(server.requests().toString(), server.requests().last().contains("act_token=tok-1"))
    }

    @Test
    fun otherPathsAreLeftAlone() {
        post("luckycat/act/first")
        // The logged line must be exactly "POST /other", so no act_token query was added to a path
        // outside the campaign.
        post("other")
        assertEquals("POST /other", server.requests().last())
        // The non-campaign answer leaves the stored token at tok-1.
        assertEquals("tok-1", TokenUnionManager.getInstance().actToken)
    }

    @Test
    fun campaignAnswerWithoutBodyIsPassedOn() {
        // A 204 answer on a campaign path whose body is null.
        val noContent = SsResponse.success<Any?>(null, Response(NetUtil.BASE_URL + "luckycat/act/none", 204, "No Content", emptyList(), null))
        // A hand-made chain whose proceed returns that answer with no network call, so only the
        // interceptor's own handling of a bodyless answer is tested.
        val chain = object : Interceptor.Chain {
            override fun request() = Request.Builder().url(NetUtil.BASE_URL + "luckycat/act/none").build()
            override fun proceed(request: Request) = noContent
        }
        // assertSame requires the very same response object back, not a copy.
        assertSame(noContent, TokenUnionImpl().intercept(chain))
    }
}
