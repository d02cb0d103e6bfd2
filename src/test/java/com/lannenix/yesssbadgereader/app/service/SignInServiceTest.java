package com.lannenix.yesssbadgereader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.model.UserInfo;
import com.lannenix.yesssbadgereader.app.singleton.Access;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The app's own services against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SignInServiceTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.freshDatabase();
    }

    private String signIn(String user, String password) {
        AtomicReference<String> outcome = new AtomicReference<>();
        new LoginService().post(user, password, new LoginService.LoginServiceCallBack() {
            public void onSuccess() {
                outcome.set("success");
            }

            public void onFailure() {
                outcome.set("failure");
            }
        });
        TestSupport.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void adminSignsInAndAccessHoldsTheSession() {
        assertEquals("success", signIn("admin", "admin123"));
        assertTrue(Access.getToken().split("\\.").length == 3);
        assertEquals("Admin", Access.getRole());
        assertFalse(Access.getUserId().isEmpty());
        assertFalse(Access.getRefreshToken().isEmpty());
    }

    @Test
    public void wrongPasswordFails() {
        assertEquals("failure", signIn("admin", "wrong"));
        assertEquals("", Access.getToken());
    }

    @Test
    public void refusedTokenIsRefreshedAndTheCallRetried() {
        signIn("admin", "admin123");
        String firstToken = Access.getToken();
        TestSupport.expireAccessTokens();
        AtomicReference<UserInfo> info = new AtomicReference<>();
        new UserInfoService().get(new UserInfoService.UserInfoServiceCallBack() {
            public void onSuccess(UserInfo result) {
                info.set(result);
            }

            public void onError() {
                info.set(new UserInfo());
            }
        });
        TestSupport.waitFor(() -> info.get() != null);
        assertNotEquals(null, info.get().Barcode);
        assertFalse(info.get().Barcode.isEmpty());
        assertNotEquals(firstToken, Access.getToken());
    }
}
