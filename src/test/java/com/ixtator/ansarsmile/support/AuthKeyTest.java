package com.ixtator.ansarsmile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.UserService;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;

/**
 * The session key goes in the Authorization header of createService's calls only. The services
 * reach the backend replacement (the one address Constant knows); the request checked is the one
 * OkHttp reports as sent on the wire, i.e. after the client's interceptors ran.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthKeyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.startBackend();
    }

    @Test
    public void onlyCreateServiceSendsTheCurrentSessionKey() throws Exception {
        // Saved before either service is made.
        LASession.getInstance().setKey(context, "key-one");
        UserService withAuth = LARestAdapter.createService(UserService.class, context);
        UserService withoutAuth = LARestAdapter.createServiceWithoutAuth(UserService.class, context);
        assertEquals("key-one", sent(withAuth).header("Authorization"));
        assertNull(sent(withoutAuth).header("Authorization"));
        // A key saved after the service was made (a new sign-in) is the one sent.
        LASession.getInstance().setKey(context, "key-two");
        assertEquals("key-two", sent(withAuth).header("Authorization"));
        assertNull(sent(withoutAuth).header("Authorization"));
    }

    private static Request sent(UserService service) throws Exception {
        // A real call to the backend; 200 means the request checked is one that reached it.
        retrofit2.Response<?> response = service.getUserDetailsByUserId(1001).execute();
        assertEquals(200, response.code());
        // networkResponse is null for an answer from the cache only; this call must reach the
        // server.
        Request request = response.raw().networkResponse().request();
        // The path shows the id went into the URL, so this is the call whose header is checked.
        assertEquals("/api/users/1001", request.url().encodedPath());
        return request;
    }
}
