/*
 * Signs up through LoginActivity's form under Robolectric and checks what follows: a started
 * MainDrawerActivity with a stored user id, the country sent in the request the server logged, and
 * refusals shown as toasts. setUp calls AppTestSupport.ensureApiServer and then builds a fresh
 * activity for each test. The signUp helper fills the three fields and clicks the button. A random
 * UUID in each address keeps the email unused on every run.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import static com.zenvavik.grocerry.groceryapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zenvavik.grocerry.groceryapp.AppTestSupport;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.ensureApiServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills name, email and password, then clicks sign-up. Results that depend on the server are
     * checked only after waitFor, either on a started intent or on a toast.
     */
    private void signUp(String name, String email, String password) {
        ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_sign_up).performClick();
    }

    @Test
    public void signUpKeepsTheUserIdAndOpensHome() throws Exception {
        signUp("Ann", UUID.randomUUID() + "@example.com", "secret");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainDrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, new SessionManager(activity).getUserId().startsWith("user"));
    }

    @Test
    public void firstSignUpSendsTheCountry() throws Exception {
        // Utils.COUNTRY is static and can keep a value from earlier tests, so it is set back to
        // null before this sign-up.
        Utils.COUNTRY = null;
        String local = UUID.randomUUID().toString();
        signUp("Ann", local + "@example.com", "secret");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String request = null;
        // The random local part picks this test's request out of the shared log, and the loop
        // keeps the last line that contains it.
        for (String line : Files.readAllLines(Paths.get("target/api_server.log"))) {
            request = line.contains(local) ? line : request;
        }
        // The request must carry location= followed by the default locale's country code and
        // another parameter, for example "location=US&" under a US locale.
        assertTrue(request, request.contains("location=" + Locale.getDefault().getCountry() + "&"));
    }

    @Test
    public void emptyFieldOrUsedEmailIsRefused() throws Exception {
        // An empty email is refused before anything is sent, so the toast is checked at once
        // without waiting.
        signUp("Ann", "", "secret");
        assertEquals(activity.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());

        String email = UUID.randomUUID() + "@example.com";
        signUp("Ann", email, "secret");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Taking the first intent off the queue means the null check below can only see an
        // activity started by the second, refused sign-up.
        shadowOf(activity).getNextStartedActivity();
        signUp("Bob", email, "other");
        waitFor(() -> "The email has already been taken.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
