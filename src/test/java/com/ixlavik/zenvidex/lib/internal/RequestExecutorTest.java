package com.ixlavik.zenvidex.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.request.OAuthUtils;

import localserver.CoreRoutes;
import localserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The sdk's HTTP against the local server stand-in: a good answer, a server error, a network error, a server switch. */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {
    public static class Profile {
        public String name;
    }

    private String feed;

    @Before
    public void pointAtLocalServer() throws Exception {
        IdsZenvidexCache cache = IdsZenvidexCache.get(RuntimeEnvironment.getApplication());
        cache.put(IdsZenvidexCache.KEY_CONSUMER_KEY, "ck");
        cache.put(IdsZenvidexCache.KEY_CONSUMER_SECRET, "cs");
        cache.commit();
        feed = IdsZenvidexConfig.IDSLINGDO_FEED_URL;
        IdsZenvidexConfig.IDSLINGDO_FEED_URL = SdkServer.start();
        SdkServer.route("/infra/profile", req -> "{\"result\":{\"name\":\"" + req.query.replace("who=", "") + "\"}}");
        SdkServer.route("/infra/denied", req -> {
            throw new SdkServer.Refused(403, "{\"err_code\":1001,\"err_detail\":\"denied\"}");
        });
    }

    @After
    public void restore() {
        IdsZenvidexConfig.IDSLINGDO_FEED_URL = feed;
    }

    @Test
    public void goodAnswerIsParsedAndSignedTest() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("who", "ann");
        AtomicReference<Object> got = new AtomicReference<>();
        RequestExecutor.makeRequestInBackground("GET", "infra/profile", params, 0x101, Profile.class, callback(got));
        Object result = await(got);
        assertTrue(String.valueOf(result), result instanceof Profile);
        assertEquals("ann", ((Profile) result).name);
        SdkServer.Request request = null;
        for (SdkServer.Request r : SdkServer.received) {
            request = r.path.equals("/infra/profile") ? r : request; // other tests' trackers may report later
        }
        assertTrue(request.header("User-Agent"), request.header("User-Agent").startsWith("SkyNet/2.0"));
        String auth = request.header("Authorization");
        assertTrue(auth, auth.startsWith("OAuth oauth_consumer_key=\"ck\""));
        assertTrue(auth, auth.contains("oauth_signature=\""));
    }

    @Test
    public void serverErrorComesAsServerErrorTest() {
        Object result = RequestExecutor.makeBlockRequest("POST", "infra/denied", null, 0x100, Profile.class);
        assertTrue(String.valueOf(result), result instanceof ServerError);
        assertEquals(1001, ((ServerError) result).err_code);
        assertEquals("denied", ((ServerError) result).err_detail);
    }

    @Test
    public void expiredTokenComesAsDataErrorTest() throws Exception {
        SdkServer.route("/infra/expired", req -> {
            throw new SdkServer.Refused(401, "{\"err_code\":1002,\"err_detail\":\"expired\"}");
        });
        AtomicReference<Object> got = new AtomicReference<>();
        RequestExecutor.makeRequestInBackground("GET", "infra/expired", null, 0x101, Profile.class, callback(got));
        assertSame(ResponseWrapper.DATA_ERROR, await(got));
    }

    @Test
    public void networkErrorComesAsServerErrorTest() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        RequestExecutor.makeRequestInBackground("GET", "http://127.0.0.1:1/infra/profile", null, 0x100,
                Profile.class, callback(got));
        Object result = await(got);
        assertTrue(String.valueOf(result), result instanceof ServerError);
        assertEquals(ResponseWrapper.ERROR_CODE_UNSET, ((ServerError) result).err_code);
    }

    @Test
    public void flagsPickTheServerTest() {
        assertEquals(IdsZenvidexConfig.IDSLINGDO_PAYMENT_URL + "payments/create",
                RequestExecutor.RequestBuilder.wrapUrl("payments/create", 1052929));
        assertEquals(IdsZenvidexConfig.IDSLINGDO_SECURE_URL + "oauth/request_token",
                RequestExecutor.RequestBuilder.wrapUrl("oauth/request_token", 272));
        assertEquals(IdsZenvidexConfig.IDSLINGDO_FEED_URL + "get_player_payment_group",
                RequestExecutor.RequestBuilder.wrapUrl("/get_player_payment_group", 4353));
        assertEquals("https://init.example/app/init", RequestExecutor.RequestBuilder.wrapUrl("https://init.example/app/init", 4352));
    }

    @Test
    public void oauthSignatureFollowsTheRuleTest() {
        // the worked example of the OAuth 1.0 specification: the query is part of the parameters, not of the url
        HashMap<String, String> params = new HashMap<>();
        params.put("file", "vacation.jpg");
        params.put("size", "original");
        params.put("oauth_consumer_key", "dpf43f3p2l4k3l03");
        params.put("oauth_token", "nnch734d00sl2jdk");
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", "1191242096");
        params.put("oauth_nonce", "kllo9940pd9333jh");
        params.put("oauth_version", "1.0");
        assertEquals("tR3+Ty81lMeYAr/Fid0kMTYa/WM=", OAuthUtils.sign("GET",
                "http://photos.example.net/photos?file=vacation.jpg&size=original", params,
                "kd94hf93k423kf44", "pfkkdhi9sl3r4s00"));
    }

    @Test
    public void requestTokenSignedAgainAfterServerSwitchTest() throws Exception {
        IdsZenvidexConfig.DGC_GAME_CHECK_URL = CoreRoutes.install() + "sdk/";
        IdsZenvidexConfig.IDSLINGDO_SECURE_URL = "http://127.0.0.1:1/"; // a server that is gone: the switch gives this one
        RequestConfig.isCacheSwith = false;
        assertTrue(OAuthMachineFactory.createInstance(RuntimeEnvironment.getApplication(), OAuthMachineFactory.TYPE_GUEST).callRequestToken());
        SdkServer.Request request = null;
        for (SdkServer.Request r : SdkServer.received) {
            request = r.path.equals("/oauth/request_token") ? r : request;
        }
        Map<String, String> auth = CoreRoutes.oauthHeader(request.header("Authorization"));
        String signature = auth.remove("oauth_signature");
        auth.remove("oauth_signature_v2");
        assertEquals(signature, OAuthUtils.sign("POST", SdkServer.baseUrl() + "oauth/request_token", new HashMap<>(auth), "cs", null));
    }

    @Test
    public void tokenSecretEndsAtTheNextParameterTest() {
        Object token = OAuthMachine.resolveUnauthorizedRequestTokenResponse(
                "oauth_token=t1&oauth_token_secret=s1&oauth_callback_confirmed=true");
        assertEquals("s1", ((OAuthMachine.RequestToken) token).requestTokenSecret);
    }

    private static RequestCallback callback(AtomicReference<Object> got) {
        return new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                got.set(result);
            }

            @Override
            public void onFail(ServerError error) {
                got.set(error);
            }
        };
    }

    private static Object await(AtomicReference<Object> got) throws InterruptedException {
        for (int i = 0; i < 200 && got.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }
}
