/*
 * Robolectric tests of the user grid and its filters, run against FirebaseFirestore.getInstance()
 * after signing out and clearing stored users. Helper methods write profiles to the users
 * collection and read display names back through UserQueryBuilder. What that query returns depends
 * on the filter last saved in the shared AppController. The grid tests build UserListActivity,
 * page it by scrolling its RecyclerView to the end and then idling, and check item counts, opening
 * a profile, the failure toast and the filter dialog's save, clear and reset buttons.
 */
package com.galbeto.me_you.user;

import static com.galbeto.me_you.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.appyvet.rangebar.RangeBar;
import com.galbeto.me_you.Offline;
import com.galbeto.me_you.R;
import com.galbeto.me_you.TestData;
import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.other.OtherProfileActivity;
import com.galbeto.me_you.util.UserQueryBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    /**
     * Signing out and clearing stored users first keeps one test's documents and sign-in from
     * leaking into the next.
     */
    @Before
    public void noUsers() {
        FirebaseAuth.getInstance().signOut();
        TestData.clearUsers();
    }

    @After
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Writes a profile with a random uId, age 28 and the given country and online status to
     * users/<uId>, so repeated names still get distinct documents.
     */
    private static ProfileClass user(String name, boolean male, String countryCode, boolean online) {
        ProfileClass user = TestData.profile(java.util.UUID.randomUUID().toString(), name, male, 28, 1);
        user.setCountryCode(countryCode);
        user.setStatus(online);
        FirebaseFirestore.getInstance().collection("users").document(user.getuId()).set(user);
        return user;
    }

    /**
     * Runs the query UserQueryBuilder builds for the saved filter, starting after cursor, or from
     * the start when it is null. It returns the display names as a set, so order is ignored and
     * repeated names collapse. getResult is read straight after get, so this relies on the task
     * having finished by then.
     */
    private static Set<String> names(DocumentSnapshot cursor) {
        Set<String> names = new HashSet<>();
        for (DocumentSnapshot doc : UserQueryBuilder.buildUserQuery(FirebaseFirestore.getInstance(), cursor).get().getResult().getDocuments())
            names.add(doc.toObject(ProfileClass.class).getDisplayName());
        return names;
    }

    /**
     * The country code is FR only when countryOption is 1 and null otherwise, and the age range is
     * left unset.
     */
    private static UserFilter filter(int lookingFor, int countryOption, boolean online) {
        UserFilter filter = new UserFilter();
        filter.setLookingFor(lookingFor);
        filter.setCountryOption(countryOption);
        filter.setCountryCode(countryOption == 1 ? "FR" : null);
        filter.setOnline(online);
        return filter;
    }

    @Test
    public void queryBuilderTakesTheFirstMatchingBranch() {
        // Frida is a woman in FR and offline, Fred a man in FR and online, and Olga a woman in NO
        // and online, so each filter below picks a different set.
        user("Frida", false, "FR", false);
        user("Fred", true, "FR", true);
        user("Olga", false, "NO", true);
        AppController app = AppController.getInstance();

        app.clearFilter();
        assertEquals(set("Frida", "Fred", "Olga"), names(null));
        // lookingFor 2 keeps the two profiles whose male flag is false.
        app.saveFilter(filter(2, 0, false));
        assertEquals(set("Frida", "Olga"), names(null));
        // Country option 1 with online keeps the one online user in FR.
        app.saveFilter(filter(0, 1, true));
        assertEquals(set("Fred"), names(null));
        // lookingFor 2 with online keeps the online woman.
        app.saveFilter(filter(2, 0, true));
        assertEquals(set("Olga"), names(null));
        // Country, gender and online together take query 5, which leaves online out.
        app.saveFilter(filter(2, 1, true));
        assertEquals(set("Frida"), names(null));
        // A filter that sets nothing acts as none; the cursor pages on from a document.
        app.saveFilter(filter(0, 2, false));
        // With all three documents in order, paging after the first leaves two and paging after
        // the third leaves none.
        List<DocumentSnapshot> all = UserQueryBuilder.buildUserQuery(FirebaseFirestore.getInstance(), null).get().getResult().getDocuments();
        assertEquals(2, names(all.get(0)).size());
        assertEquals(0, names(all.get(2)).size());

        // An age range matches the birth dates of those ages alone.
        TestData.clearUsers();
        // Ages 25, 35 and 50 lie below, inside and above the 30 to 45 range, so only the middle
        // profile matches.
        for (int age : new int[]{25, 35, 50}) {
            ProfileClass user = TestData.profile(java.util.UUID.randomUUID().toString(), "Aged" + age, true, age, 1);
            FirebaseFirestore.getInstance().collection("users").document(user.getuId()).set(user);
        }
        UserFilter ages = filter(0, 0, false);
        ages.setMinAge(30);
        ages.setMaxAge(45);
        app.saveFilter(ages);
        assertEquals(set("Aged35"), names(null));
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(java.util.Arrays.asList(names));
    }

    @Test
    public void gridPagesLeavesOneselfOutAndOpensProfiles() {
        // Twelve documents exist: the signed-in user and eleven others.
        ProfileClass me = TestData.signedInUser("Me");
        for (int i = 0; i < 11; i++) user("User" + i, i % 2 == 0, "FR", false);
        UserListActivity activity = Robolectric.buildActivity(UserListActivity.class).setup().get();
        idle();
        SuperRecyclerView list = activity.findViewById(R.id.list);
        RecyclerView.Adapter adapter = list.getAdapter();
        int firstPage = adapter.getItemCount();
        // The first page may hold the signed-in user's own document, which the grid leaves out, so
        // it shows 9 or 10. Paging to the end brings in all 11 others.
        assertTrue(firstPage == 9 || firstPage == 10);
        scrollToEnd(list);
        assertEquals(11, adapter.getItemCount());

        RecyclerView grid = list.getRecyclerView();
        // Laying out a 1000 by 4000 area gives the grid child views, so the first cell can be read
        // and clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        View cell = grid.getChildAt(0);
        String name = ((TextView) cell.findViewById(R.id.title)).getText().toString();
        assertTrue(name, name.startsWith("User") && !name.startsWith("Me"));
        cell.performClick();
        // A click on a cell starts OtherProfileActivity, which is checked through the next started
        // intent.
        assertEquals(OtherProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Scrolling past the end again fetches a page with nothing left, and the count must stay
        // 11, with no repeats.
        scrollToEnd(list);
        assertEquals(11, adapter.getItemCount());

        // After the empty last page, a pull to refresh turns paging back on.
        activity.onRefresh();
        idle();
        // Refresh brings back just the first page, the same count as at launch.
        assertEquals(firstPage, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    @Config(instrumentedPackages = "com.google.firebase.firestore", shadows = {Offline.Documents.class, Offline.Queries.class})
    public void aNextPageThatFailsSaysSoAndKeepsTheList() {
        TestData.signedInUser("Me");
        for (int i = 0; i < 11; i++) user("User" + i, true, "FR", false);
        UserListActivity activity = Robolectric.buildActivity(UserListActivity.class).setup().get();
        idle();
        SuperRecyclerView list = activity.findViewById(R.id.list);
        int firstPage = list.getAdapter().getItemCount();
        // Offline.on is set only around the scroll, so the first page has already loaded normally
        // and only the next-page request runs while it is on. It is turned off before the checks.
        // The failure must show the try_again string as a toast and leave the first page in the
        // adapter.
        Offline.on = true;
        scrollToEnd(list);
        Offline.on = false;
        assertEquals(activity.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(firstPage, list.getAdapter().getItemCount());
    }

    /** Scrolls the grid to its end, as a user does; the list then asks for the next page. */
    private static void scrollToEnd(SuperRecyclerView list) {
        // Measuring exactly 1000 by 300 and laying out gives the grid a short viewport, because
        // scrollBy moves nothing in a RecyclerView that has not been laid out. The 100000-pixel
        // scroll then overshoots any content, and idle runs the load it triggers.
        RecyclerView grid = list.getRecyclerView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 300);
        grid.scrollBy(0, 100000);
        idle();
    }

    @Test
    public void filterDialogSavesClearsAndResetsThenReloads() {
        TestData.signedInUser("Me");
        user("Frida", false, "FR", false);
        UserListActivity activity = Robolectric.buildActivity(UserListActivity.class).setup().get();
        idle();
        SuperRecyclerView list = activity.findViewById(R.id.list);

        // The filter menu item opens the dialog, and its radio button with id india is labeled
        // France.
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("France", ((RadioButton) dialog.findViewById(R.id.india)).getText().toString());
        ((RadioButton) dialog.findViewById(R.id.man)).setChecked(true);
        ((RangeBar) dialog.findViewById(R.id.rang)).setRangePinsByValue(20, 40);
        // Moving the pins to 20 and 40 updates the selected-age text through the bar's listener,
        // with rang_year filled by both values.
        assertEquals(activity.getString(R.string.rang_year, "20", "40"), ((TextView) dialog.findViewById(R.id.selectedAge)).getText().toString());
        ((RangeBar) dialog.findViewById(R.id.rang)).setRangePinsByValue(18, 100);
        // Pins back at 18 and 100 are saved as minAge 0, so this span counts as no age limit. With
        // lookingFor 1 and Frida the only other user, no man matches and the empty view shows its
        // first child.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, AppController.getInstance().getFilter().getLookingFor());
        assertEquals(0, AppController.getInstance().getFilter().getMinAge());
        ViewAnimator empty = list.getEmptyView().findViewById(R.id.viewAnimator);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(0, empty.getDisplayedChild());

        list.getEmptyView().findViewById(R.id.editFilterButton).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopening from the empty view's edit button restores the saved choice, so man is still
        // checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.man)).isChecked());
        ((android.widget.RadioGroup) dialog.findViewById(R.id.lookingFor)).clearCheck();
        ((CheckBox) dialog.findViewById(R.id.online)).setChecked(false);
        // With gender cleared and online off, saving stores no filter at all, and the grid reloads
        // to show Frida.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(AppController.getInstance().getFilter());
        assertEquals(1, list.getAdapter().getItemCount());

        // The neutral button clears a saved filter and reloads the list, here back to the one
        // user.
        AppController.getInstance().saveFilter(filter(1, 0, false));
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(AppController.getInstance().getFilter());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
