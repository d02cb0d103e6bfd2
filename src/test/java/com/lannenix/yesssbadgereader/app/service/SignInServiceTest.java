/*
 * Signs in through LoginService, expires the backend's access tokens, then checks that a request
 * for the user's own info still returns a barcode and leaves a different token in Access. setUp
 * prepares the backend and a fresh database before each test, so every test starts from the same
 * state.
 */
package com.lannenix.yesssbadgereader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.lannenix.yesssbadgereader.TestSupport;
import com.lannenix.yesssbadgereader.app.model.UserInfo;
import com.lannenix.yesssbadgereader.app.singleton.Access;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The app's own services against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SignInServiceTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.freshDatabase();
    }

    private String signIn(String user, String password) {
        // The callback passes "success" or "failure" to done. await blocks until then and returns
        // that string, so the test can assert on the outcome directly.
        return TestSupport.await(done -> new LoginService().post(user, password, new LoginService.LoginServiceCallBack() {
            public void onSuccess() {
                done.accept("success");
            }

            public void onFailure() {
                done.accept("failure");
            }
        }));
    }

    @Test
    public void refusedTokenIsRefreshedAndTheCallRetried() {
        assertEquals("success", signIn("admin", "admin123"));
        String firstToken = Access.getToken();
        TestSupport.expireAccessTokens();
        // The old token has been expired on the backend at this point, so the info only arrives if
        // the call gets a new token and runs again.
        UserInfo info = TestSupport.myInfo();
        assertNotEquals(null, info.Barcode);
        assertFalse(info.Barcode.isEmpty());
        assertNotEquals(firstToken, Access.getToken());
    }
}
