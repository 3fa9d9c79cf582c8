/*
 * Robolectric tests of the launch path: each starts an AppHost with its stub server, launches the
 * app as the launcher would, and checks which activity the splash routes to, saving a screenshot
 * of it. With no saved preferences the splash routes to login; with a token, guardian and chosen
 * student stored, it routes to main.
 */
package com.teltator.guardian;

import android.app.Activity;
import android.app.Application;

import com.teltator.guardian.activity.LoginActivity;
import com.teltator.guardian.activity.MainActivity;
import com.teltator.guardian.activity.SplashScreenActivity;
import com.teltator.guardian.host.AppHost;
import com.teltator.guardian.host.StubClient;
import com.teltator.guardian.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: the launcher opens the splash, which routes to the first screen.
 * {@code mvn test -Dtest=StartTest} starts it and saves the first screens under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {
    private AppHost host;

    @Before
    public void setUp() {
        // A fresh host per test resets the app's static state and starts a new server, which
        // tearDown stops.
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity startApp(String screenshot) {
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashScreenActivity);
        // Waits up to ten seconds for the splash to start the next activity and opens it; settle
        // lets it draw before the screenshot.
        Activity first = host.next(10_000);
        System.out.println("first screen: " + first.getClass().getSimpleName());
        host.settle(500);
        host.screenshot(first, screenshot);
        return first;
    }

    @Test
    public void withoutSessionStartsOnLogin() {
        assertEquals(LoginActivity.class, startApp("start").getClass());
    }

    @Test
    public void withSavedSessionAndChosenChildStartsOnMain() {
        // The session a login leaves: a guardian with one child, chosen.
        StubClient.Session session = new StubClient(host.server()).registerAndBind("13800000101", "xl1004", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The three keys are stored before launch, so they are already there when the splash
        // routes.
        PreferencesUtils.saveObject(app, Global.KEY_TOKEN, session.token);
        PreferencesUtils.saveObject(app, Global.KEY_CURRENT_GUARDIAN, session.guardian);
        PreferencesUtils.saveObject(app, Global.KEY_CURRENT_STUDENT, session.guardian.getStudents().get(0));
        assertEquals(MainActivity.class, startApp("start-session").getClass());
    }
}
