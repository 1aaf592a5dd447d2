/*
 * Checks two parts of the app-wide controller singleton: the counter that decides when an
 * interstitial ad shows, and the preference storage that round-trips a user filter and the current
 * user's profile. Each test takes the shared instance from AppController.getInstance(), and the
 * assertions rely on that instance keeping its state from one call to the next.
 */
package com.galbeto.me_you.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galbeto.me_you.TestData;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.user.UserFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void interstitialOnEveryThirdCallStartingWithTheFirst() {
        AppController app = AppController.getInstance();
        // The pattern true, false, false repeats from the very first call, so calls 1, 4 and 7
        // show an ad.
        boolean[] expected = {true, false, false, true, false, false, true};
        for (boolean shown : expected) assertEquals(shown, app.shouldShowInterstitial());
    }

    @Test
    public void filterAndUserRoundTripThroughPreferences() {
        AppController app = AppController.getInstance();
        // A fresh app has no saved filter, and clearFilter brings back that same null.
        assertNull(app.getFilter());
        UserFilter filter = new UserFilter();
        filter.setMinAge(20);
        filter.setMaxAge(30);
        filter.setCountryOption(1);
        filter.setCountryCode("FR");
        filter.setOnline(true);
        app.saveFilter(filter);
        UserFilter read = app.getFilter();
        assertEquals(20, read.getMinAge());
        assertEquals(30, read.getMaxAge());
        assertEquals("FR", read.getCountryCode());
        assertTrue(read.isOnline());
        app.clearFilter();
        assertNull(app.getFilter());

        ProfileClass user = TestData.profile("u1", "Ann", false, 25, 7);
        app.saveCurrentUser(user);
        // Saving null after a real user still leaves Ann readable, so a null save does not wipe
        // the stored profile.
        app.saveCurrentUser(null);
        ProfileClass stored = app.getCurrentUser();
        assertEquals("Ann", stored.getDisplayName());
        // Compared in whole seconds (milliseconds divided by 1000), so only sub-second differences
        // in the stored birth date are tolerated.
        assertEquals(user.getAge().getTime() / 1000, stored.getAge().getTime() / 1000);
        assertFalse(stored.getMale());
    }
}
