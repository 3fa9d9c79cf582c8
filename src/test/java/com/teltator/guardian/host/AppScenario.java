package com.teltator.guardian.host;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltator.guardian.Global;
import com.teltator.guardian.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A user's run of the app: started by its host against the backend stand-in, typed into and tapped
 * as a person does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppScenario {
    protected AppHost host;
    protected Application app;

    @Before
    public void startHost() {
        host = AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    protected Store store() {
        return host.server().getStore();
    }

    /** Starts the app from the launcher and returns the first screen after the splash. */
    protected Activity startApp() {
        host.launch();
        return next();
    }

    /** Starts the app with the saved session of a new guardian bound to the child of the account. */
    protected Activity startAppLoggedIn(String mobile, String account) {
        StubClient.Session session = new StubClient(host.server()).registerAndBind(mobile, account, "123456");
        saveSession(session, true);
        return startApp();
    }

    /** Starts the app logged in, on the main screen with any prompt it opens with put away. */
    protected Activity startAppOnMain(String mobile, String account) {
        Activity main = startAppLoggedIn(mobile, account);
        host.settle(1_500);
        if (dialog() != null) {
            dialog().dismiss();
        }
        return main;
    }

    /** Saves the session as a login leaves it, with the first child chosen or none. */
    protected void saveSession(StubClient.Session session, boolean chooseChild) {
        PreferencesUtils.saveObject(app, Global.KEY_TOKEN, session.token);
        PreferencesUtils.saveObject(app, Global.KEY_CURRENT_GUARDIAN, session.guardian);
        if (chooseChild) {
            PreferencesUtils.saveObject(app, Global.KEY_CURRENT_STUDENT, session.guardian.getStudents().get(0));
        }
    }

    protected StubClient client() {
        return new StubClient(host.server());
    }

    /** The dialog on screen now, if any. */
    protected android.app.Dialog dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The next screen the app opens. */
    protected Activity next() {
        Activity activity = host.next(10_000);
        assertNotNull("no screen was opened", activity);
        host.settle(300);
        return activity;
    }

    @SuppressWarnings("unchecked")
    protected <A extends Activity> A next(Class<A> type) {
        Activity activity = next();
        assertEquals(type, activity.getClass());
        return (A) activity;
    }

    protected void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
    }

    /** Taps the view as a person does, after the app's guard against double taps has passed. */
    protected void tap(View view) {
        try {
            Thread.sleep(Global.CLICK_DELAY_TIME + 20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        host.settle(300);
    }

    protected void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Touches the view at the point and lifts the finger, as a tap on a drawn spot. */
    protected void tapAt(View view, float x, float y) {
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle(1_000);
    }

    /** The text of the last toast, whether plain or the app's own layout. */
    protected String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView message = toast.getView().findViewById(com.teltator.guardian.R.id.tvMsg);
            return message.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private int toastsSeen;

    private static String textOf(Toast toast) {
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(com.teltator.guardian.R.id.tvMsg)).getText().toString();
        }
        return null;
    }

    /** Waits for a toast with the text among those shown since the last one expected. */
    protected void expectToast(String text) {
        java.util.List<Toast> shown = org.robolectric.Shadows.shadowOf(app).getShownToasts();
        int[] found = {-1};
        host.waitFor(() -> {
            for (int i = toastsSeen; i < shown.size(); i++) {
                if (text.equals(textOf(shown.get(i))) || text.equals(ShadowToast.getTextOfLatestToast())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5_000);
        assertEquals(text, found[0] >= 0 ? text : lastToast());
        toastsSeen = found[0] + 1;
    }
}
