/*
 * Launches Home on a fresh install and checks two things: it writes default values into four
 * preference files, and it then hands off to the instructions screen and finishes.
 */
package com.renmedor.iboexplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallSeedsDefaultsAndOpensInstructions() {
        // setup() runs create, start and resume, so everything Home writes or starts during launch
        // is visible as soon as this call returns.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();

        // Nothing seeds these stores beforehand, so each value can only come from Home's own
        // first-run setup. The empty default makes a missing key fail the check.
        assertEquals("good", context.getSharedPreferences("home_prefs_182", 0).getString("home_pref_224", ""));
        assertEquals("0000", context.getSharedPreferences("Preferences", 0).getString("portalpass", ""));
        assertEquals("loadallinone", context.getSharedPreferences("sortContentPreferences", 0).getString("contenttype", ""));
        assertEquals("no", context.getSharedPreferences("backgroundPref", 0).getString("use_runtime_movies_111", ""));
        // Robolectric records started intents instead of running them, so the next screen is only
        // inspected here.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, home.get().isFinishing());
    }
}
