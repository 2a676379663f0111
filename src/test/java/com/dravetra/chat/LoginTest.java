/*
 * Drives AuthActivity's login flow against the backend held by the base test. submit fills the
 * LoginFragment's binding and clicks the button. Each test then waits for the outcome and checks
 * the started MainActivity intent, the UserStorage contents, the Firebase user, field errors,
 * dialogs or the requests the backend received. The activity is launched on the first submit and
 * reused afterwards, so LoginFragment must be showing again before each later submit. One test
 * points the app at a throwaway HttpServer through a system property and restores the usual
 * backend in a finally block.
 */
package com.dravetra.chat;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravetra.chat.databinding.AbstractLoginBinding;
import com.dravetra.chat.ui.activity.AuthActivity;
import com.dravetra.chat.ui.activity.MainActivity;
import com.dravetra.chat.ui.fragment.auth.FranchiseFragment;
import com.dravetra.chat.ui.fragment.auth.LoginFragment;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UserStorage;
import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: log in with e-mail and password, pick a site, keep the token; through AuthActivity.
 */
public class LoginTest extends StandInTest {

    /**
     * Created lazily by the first submit and shared by the later submits in the same test.
     */
    private AuthActivity auth;
    /**
     * Re-read on every submit so it belongs to whichever LoginFragment is currently showing.
     */
    private AbstractLoginBinding form;

    /**
     * The fragment in the activity's content container, which is the current auth step.
     */
    private Fragment screen() {
        return auth.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void submit(String email, String password) {
        if (auth == null) {
            auth = launch(AuthActivity.class, new Intent());
        }
        Fragment login = screen();
        // Fails with the fragment's description if another step, such as the site picker, is
        // showing.
        assertTrue(String.valueOf(login), login instanceof LoginFragment);
        form = android.databinding.DataBindingUtil.getBinding(login.getView());
        form.editEmail.setText(email);
        form.editPassword.setText(password);
        form.buttonLogin.performClick();
    }

    private UserStorage storage() {
        return ServiceLocator.getAppComponent().userStorage();
    }

    /** Signed in to Firebase with the token the backend issued last, as the app stores it. */
    private void assertSignedInWithLastToken() {
        String token = backend.lastIssuedToken();
        assertEquals(token, storage().getToken());
        // The current Firebase user's uid must equal UUID.nameUUIDFromBytes of the token's UTF-8
        // bytes, the same derivation this line applies to the issued token.
        assertEquals(UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString(),
                FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void logInOpensMain() {
        seedOperator();
        submit(EMAIL, PASSWORD);
        // The activity finishes after starting MainActivity, so waiting for this ensures the
        // started intent is there to read.
        await(() -> auth.isFinishing());

        Intent main = shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The just_authenticated extra marks a fresh login; MainScreenTest shows that it makes
        // MainActivity clear the server's reauth flag instead of logging out.
        assertTrue(main.getBooleanExtra("just_authenticated", false));
        assertEquals(EMAIL, storage().getEmail());
        // The login request itself must go out without an Authorization header.
        assertNull(backend.lastRequest("POST", "auth/login").header("Authorization"));
        assertEquals("Olga Smirnova", storage().getUser().getNameFull());
        assertSignedInWithLastToken();
    }

    @Test
    public void pickSiteLogsInToItAndBackReturnsToTheForm() {
        // Logo URLs point back at the backend's /files/ path, so each image load shows up in its
        // request log.
        String files = "http://127.0.0.1:" + backend.port() + "/files/";
        // An account with two sites makes the login stop at the site picker instead of finishing.
        backend.addAccount(EMAIL, PASSWORD, operatorProfile(), Arrays.asList(
                map("id", 3, "logo_path", files + "site-a.png", "name", "Site A"),
                map("id", 4, "logo_path", files + "site-b.png", "name", "Site B")));
        submit(EMAIL, PASSWORD);
        await(() -> screen() instanceof FranchiseFragment);
        // No token is stored until a site is chosen.
        assertNull(storage().getToken());

        // Back from the picker must return to the form; the next submit checks this through its
        // instanceof assertion.
        auth.onBackPressed();
        idle();
        submit(EMAIL, PASSWORD);
        await(() -> screen() instanceof FranchiseFragment);
        RecyclerView list = screen().getView().findViewById(com.dravetra.newchat.R.id.recycler_franchise);
        // Waits until both rows are laid out before row 1 is read.
        await(() -> list.getChildCount() == 2);
        TextView siteB = list.getChildAt(1).findViewById(com.dravetra.newchat.R.id.text_title);
        assertEquals("Site B", siteB.getText().toString());
        // The request for site-b.png shows that the row loads its logo from logo_path.
        await(() -> backend.requests().stream().anyMatch(r -> r.path().equals("/files/site-b.png")));

        list.getChildAt(1).performClick();
        await(() -> auth.isFinishing());
        // The second login sends the picked site's id, 4 for Site B, as service_id in its JSON
        // body.
        assertEquals(4, backend.lastRequest("POST", "auth/login").json().get("service_id").asInt());
        assertEquals(4L, (long) storage().getUser().getServiceId());
        // TokenLoginPresenter keeps only the user: the site's token is stored from the answer's
        // Authorization header.
        assertSignedInWithLastToken();
        assertEquals(MainActivity.class.getName(),
                shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrUnknownEmailShowsTheServerErrorOnItsField() {
        seedOperator();
        submit(EMAIL, "wrong");
        // The overlay covers the form, which takes no input, while the request runs.
        assertEquals(1, form.loadingIndicator.getChildCount());
        assertFalse(form.buttonLogin.isEnabled());
        // The server's message for the password is shown as the error on that field's layout once
        // the overlay is gone.
        await(() -> form.layoutPassword.getError() != null);
        assertEquals("Wrong password.", form.layoutPassword.getError().toString());
        assertEquals(0, form.loadingIndicator.getChildCount());
        assertTrue(form.buttonLogin.isEnabled());

        // A second failure, this time on the e-mail, must also clear the earlier password error.
        submit("nobody@example.com", PASSWORD);
        await(() -> form.layoutEmail.getError() != null);
        assertEquals("No account with this e-mail.", form.layoutEmail.getError().toString());
        assertNull(form.layoutPassword.getError());
        assertFalse(auth.isFinishing());
        assertNull(storage().getToken());
    }

    @Test
    public void formChecksTheEmailAndPasswordBeforeAsking() {
        // "olga@" fails the local e-mail check and an empty password fails the password check.
        // Neither reaches the server, as the empty request log at the end proves.
        submit("olga@", PASSWORD);
        assertEquals(auth.getString(com.dravetra.newchat.R.string.email_is_incorrect),
                form.layoutEmail.getError().toString());
        submit(EMAIL, "");
        assertEquals(auth.getString(com.dravetra.newchat.R.string.password_is_incorrect),
                form.layoutPassword.getError().toString());
        // Resubmitting with a valid e-mail clears that field's earlier error.
        assertNull(form.layoutEmail.getError());
        assertTrue(backend.requests().isEmpty());
    }

    /**
     * Waits for a showing dialog and reads its standard message view. Dismissing it makes the next
     * call wait for a newly shown dialog.
     */
    private String dialogMessage() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    @Test
    public void otherServerErrorsAndUnreadableAnswersShowAGeneralMessage() throws Exception {
        // The two submits below get these two answers in turn: a 422 with an error under
        // "account", then a 502 with an HTML body.
        HttpServer server = DataLayerTest.serve(
                422, "{\"message\":\"Denied.\",\"errors\":{\"account\":[\"The account is blocked.\"]}}",
                502, "<html>Bad gateway</html>");
        // Redirects the app's API base URL to this server for the rest of the test.
        System.setProperty(BackendStandIn.API_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        try {
            submit(EMAIL, PASSWORD);
            // An error on a key the form has no field for appears in a dialog with that key's
            // first message.
            assertEquals("The account is blocked.", dialogMessage());
            submit(EMAIL, PASSWORD);
            // A body that cannot be read as JSON falls back to the general login_error text.
            assertEquals(auth.getString(com.dravetra.newchat.R.string.login_error), dialogMessage());
            assertEquals(0, form.loadingIndicator.getChildCount());
        } finally {
            // Runs even when an assertion fails, so later tests find the app pointed at the usual
            // backend again.
            server.stop(0);
            backend.useAsBackend();
        }
    }
}
