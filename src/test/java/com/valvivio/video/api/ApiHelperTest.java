/*
 * Exercises the network layer against the AppRun server through both of its paths: OkGo gateway
 * calls made with ApiHelper, and Retrofit calls through LiveRepository. Each test creates and logs
 * in its own user via loggedInUser(). It then issues a call and blocks on AppRun.waitFor until a
 * callback fills an AtomicReference. The tests cover a normal read, a request body tampered with
 * after signing, a failed login reported with its server code, the Retrofit success and error
 * paths, and the paid-room prepare before and after payment.
 */
package com.valvivio.video.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ccvideo.AppRun;
import com.ccvideo.stub.RoomApi;
import com.ccvideo.stub.StubServer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.mvp.net.exception.ErrorToastSubscriber;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;

/** The network layer against the stand-in backend: OkGo gateway calls and Retrofit calls. */
@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    /**
     * Suffix counter shared by the user name and phone number, so every call creates new ones.
     */
    private static int users;

    /** A new stand-in user "nameN" with password "secret1", logged in through ApiHelper. */
    private static String loggedInUser() {
        // The counter is raised first so the name and phone end in the same number, e.g. the third
        // call makes "api3" with a phone ending in 3.
        ++users;
        return AppRun.loggedIn("api" + users, "86_1390000000" + users).getName();
    }

    /**
     * Parameters for a name login: the token is the user name and the password is sent as its md5,
     * as the app sends it.
     */
    private static Map<String, String> loginParams(String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("auth.authType", "NAME");
        params.put("auth.token", name);
        params.put("auth.password", DisplayUtils.md5(password));
        return params;
    }

    @Test
    public void logsInAndReadsTheUserBack() {
        String name = loggedInUser();
        AtomicReference<UserFullEntity> user = new AtomicReference<>();
        ApiHelper.getFullUser(null, name, new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                user.set(response.body());
            }
        });
        AppRun.waitFor(() -> user.get() != null);
        assertEquals(name, user.get().getUser().getName());
        // The server gives every user the nickname "Nick " plus the name, so this confirms the
        // body was read for the right user.
        assertEquals("Nick " + name, user.get().getUser().getNickname());
    }

    @Test
    public void okGoCallsGoOutSignedAndABodyChangedAfterSigningIsRefused() {
        String name = loggedInUser();
        OkHttpClient app = OkGo.getInstance().getOkHttpClient();
        // A network interceptor runs after OkHttp's application interceptors, so this rewrite
        // happens after the request was built and signed.
        OkGo.getInstance().setOkHttpClient(app.newBuilder().addNetworkInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            return chain.proceed(chain.request().newBuilder()
                    .post(RequestBody.create(body.readUtf8().replace(name, "someoneelse"), null)).build());
        }).build());
        AtomicReference<Throwable> refused = new AtomicReference<>();
        ApiHelper.getFullUser(null, name, new f<UserFullEntity>() {
            @Override
            public void onError(Response<UserFullEntity> response) {
                refused.set(response.getException());
            }
        });
        AppRun.waitFor(() -> refused.get() != null);
        // The original client is restored before asserting, so later tests use unmodified requests
        // even if the assertion fails.
        OkGo.getInstance().setOkHttpClient(app);
        // A changed body is refused with HTTP 403, which OkGo reports through onError with the
        // status in the exception message.
        assertTrue(refused.get().getMessage().contains("403 "));
    }

    @Test
    public void aWrongPasswordReachesOnLotusErrorWithTheServerCode() {
        String name = loggedInUser();
        AtomicReference<Integer> code = new AtomicReference<>();
        AtomicReference<LoginEntity> body = new AtomicReference<>();
        ApiHelper.loginWithParams(null, loginParams(name, "wrong"), new f<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                body.set(response.body());
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                code.set(errorCode);
            }
        });
        AppRun.waitFor(() -> code.get() != null);
        // A wrong password never reaches onSuccess; the server code 19102 is delivered through
        // onLotusError instead.
        assertEquals(19102, (int) code.get());
        assertNull(body.get());
    }

    @Test
    public void retrofitReplyAndErrorReachTheObserver() {
        String name = loggedInUser();
        StubServer.get().addBalance(name, 500);
        AtomicReference<MyAssetEntity> asset = new AtomicReference<>();
        LiveRepository.INSTANCE.getMyAsset().subscribe(new ApiObserver<MyAssetEntity>() {
            @Override
            public void onNext(MyAssetEntity entity) {
                asset.set(entity);
            }
        });
        AppRun.waitFor(() -> asset.get() != null);
        // The 500 added to the balance comes back as the asset's e-coins.
        assertEquals(500, asset.get().getEcoin());

        // Clearing the session id makes the next Retrofit call fail as not logged in.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSessionId("");
        AtomicReference<ApiException> error = new AtomicReference<>();
        LiveRepository.INSTANCE.getMyAsset().subscribe(new ErrorToastSubscriber<MyAssetEntity>() {
            @Override
            protected void onApiError(ApiException ex) {
                error.set(ex);
            }
        });
        AppRun.waitFor(() -> error.get() != null);
        // The failure reaches onApiError as ApiException code 19301, and ErrorToastSubscriber
        // shows the server's message as a toast.
        assertEquals(19301, error.get().getCode());
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs prepareVideo for a room and blocks until its body arrives, so each call sees the
     * server's current state.
     */
    private static VideoPrepareEntity prepare(String vid) {
        AtomicReference<VideoPrepareEntity> prepared = new AtomicReference<>();
        ApiHelper.prepareVideo(null, vid, new f<VideoPrepareEntity>() {
            @Override
            public void onSuccess(Response<VideoPrepareEntity> response) {
                prepared.set(response.body());
            }
        });
        AppRun.waitFor(() -> prepared.get() != null);
        return prepared.get();
    }

    @Test
    public void aPaidRoomPreparesWithItsPriceUntilPaidWithECoins() {
        String name = loggedInUser();
        StubServer.get().addBalance(name, 100);
        // The anchor's room is opened with price 80, and the viewer holds 100 e-coins, so prepare
        // reports both numbers.
        RoomApi.Room room = RoomApi.openLive(StubServer.get().createUser("anchor" + users, null, null, "Anchor"), "Paid", 80, 0);
        VideoPrepareEntity before = prepare(room.vid);
        assertEquals(room.playUrl, before.getPlayUrl());
        assertEquals("Anchor", before.getOwner().getNick());
        assertEquals(100, before.getPayInfo().getEcoin());
        assertEquals(80, before.getPayInfo().getPrice());

        AtomicReference<String> paid = new AtomicReference<>();
        ApiHelper.getInstance(RuntimeEnvironment.getApplication()).removeVideo(room.vid, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                paid.set(result);
            }
        });
        AppRun.waitFor(() -> paid.get() != null);
        // Once removeVideo succeeds for the room, prepare returns no pay info: the room now plays
        // without a price.
        assertNull(prepare(room.vid).getPayInfo());
    }
}
