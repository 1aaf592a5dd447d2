/*
 * Robolectric tests cover entering profile details and addresses. They follow sign-up from
 * SetProfileActivity to AddressActivity and cover later address edits in UpdateAddressActivity.
 * GeocoderService is installed as a shadow. geocoderFinds sets the one address it returns, and
 * searchPlace types into the place autocomplete field and fires a search, so each address screen
 * fills its fields from that address. The tests check the validation messages in the order the
 * screens report them, then the profile document written to users/{uid}.
 */
package com.galbeto.me_you.setprofile;

import static com.galbeto.me_you.TestData.click;
import static com.galbeto.me_you.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galbeto.me_you.R;
import com.galbeto.me_you.GeocoderService;
import com.galbeto.me_you.TestData;
import com.galbeto.me_you.edit.UpdateAddressActivity;
import com.galbeto.me_you.login.CheckingActivity;
import com.galbeto.me_you.model.ProfileClass;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderService.class)
public class ProfileJobsTest {

    @Before
    @After
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** The geocoder answers with one place named featureName in Lyon, France. */
    static void geocoderFinds(String featureName) {
        // These coordinates reappear in the saved location check, and the "FR" code reappears as
        // the saved country code.
        Address address = new Address(Locale.FRANCE);
        address.setFeatureName(featureName);
        address.setLocality("Lyon");
        address.setCountryName("France");
        address.setCountryCode("FR");
        address.setLatitude(45.76);
        address.setLongitude(4.83);
        // addresses is static, so it keeps the last value set; each test sets it before searching.
        GeocoderService.addresses = Collections.singletonList(address);
    }

    /** Types the text into the autocomplete fragment's field and searches. */
    static void searchPlace(Activity activity, String text) {
        // The fragment's root view is used directly as the text field.
        EditText field = (EditText) activity.getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment).getView();
        field.setText(text);
        // Firing IME_ACTION_SEARCH stands for pressing the keyboard's search key, which starts the
        // geocoder lookup.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void profileSetupChecksInOrderThenAddressSavesANumberedProfile() {
        String uid = TestData.signUp(TestData.newEmail());
        // The shared user counter is read first. The saved profile must be numbered one higher,
        // for example 41 leads to an orderId of 42.
        double count = FirebaseFirestore.getInstance().collection("userCount").document("count").get().getResult().getDouble("count");
        SetProfileActivity profile = Robolectric.buildActivity(SetProfileActivity.class).setup().get();

        // Each create click reports only the first missing item: name, then birth date, then
        // gender, then looking-for.
        click(profile, R.id.create_profile);
        assertEquals(profile.getString(R.string.fill_this_blank_field), ((EditText) profile.findViewById(R.id.name)).getError());
        ((EditText) profile.findViewById(R.id.name)).setText("Ann");
        click(profile, R.id.create_profile);
        assertEquals(profile.getString(R.string.enter_birhdate), ShadowToast.getTextOfLatestToast());

        click(profile, R.id.age);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar latest = Calendar.getInstance();
        latest.setTimeInMillis(picker.getDatePicker().getMaxDate());
        // The picker's latest allowed date falls 18 years before the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, latest.get(Calendar.YEAR));
        picker.updateDate(1990, Calendar.MAY, 4);
        // The positive button confirms 4 May 1990 as the birth date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(profile, R.id.create_profile);
        assertEquals(profile.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());
        click(profile, R.id.female);
        click(profile, R.id.create_profile);
        assertEquals(profile.getString(R.string.select_looking_for), ShadowToast.getTextOfLatestToast());
        click(profile, R.id.man);
        assertTrue(((RadioButton) profile.findViewById(R.id.man)).isChecked());
        click(profile, R.id.create_profile);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());

        // The same intent is passed on, so AddressActivity receives whatever SetProfileActivity
        // put in its extras.
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, next).setup().get();
        // Saving before any search is refused with a toast.
        click(address, R.id.create_profile);
        assertEquals(address.getString(R.string.enter_your_address), ShadowToast.getTextOfLatestToast());
        geocoderFinds("Lyon");
        searchPlace(address, "Lyon");
        // The city field is filled from the geocoder's locality.
        assertEquals("Lyon", ((EditText) address.findViewById(R.id.city)).getText().toString());
        ((EditText) address.findViewById(R.id.country)).setText("");
        click(address, R.id.create_profile);
        assertEquals(address.getString(R.string.fill_this_blank_field), ((EditText) address.findViewById(R.id.country)).getError());
        ((EditText) address.findViewById(R.id.country)).setText("France");
        click(address, R.id.create_profile);

        ProfileClass saved = FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().toObject(ProfileClass.class);
        assertEquals(Double.valueOf(count + 1), saved.getOrderId());
        assertEquals("Ann", saved.getDisplayName());
        assertEquals(1, saved.getLookingFor());
        assertEquals("FR", saved.getCountryCode());
        // With featureName "Lyon" no street address is stored, while the update test below stores
        // "Place Bellecour".
        assertNull(saved.getAddress());
        assertEquals(45.76, saved.getLocation().getLatitude(), 0.001);
        // After saving, the flow continues to CheckingActivity.
        assertEquals(CheckingActivity.class.getName(), shadowOf(address).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateAddressLoadsChecksAndMergesOnlyTheAddress() {
        ProfileClass user = TestData.signedInUser("Bob");
        UpdateAddressActivity activity = Robolectric.buildActivity(UpdateAddressActivity.class).setup().get();
        idle();
        // The existing profile's city is loaded into the field when the screen opens.
        assertEquals("Lyon", ((EditText) activity.findViewById(R.id.city)).getText().toString());

        click(activity, R.id.create_profile);
        // Without a fresh search, the screen refuses to save and shows the please-search toast.
        assertEquals(activity.getString(R.string.please_search_to_update_your_address), ShadowToast.getTextOfLatestToast());
        geocoderFinds("Place Bellecour");
        searchPlace(activity, "Place Bellecour");
        ((EditText) activity.findViewById(R.id.city)).setText("");
        click(activity, R.id.create_profile);
        assertEquals(activity.getString(R.string.fill_this_blank_field), ((EditText) activity.findViewById(R.id.city)).getError());
        ((EditText) activity.findViewById(R.id.city)).setText("Lyon");
        click(activity, R.id.create_profile);

        ProfileClass saved = FirebaseFirestore.getInstance().collection("users").document(user.getuId()).get().getResult().toObject(ProfileClass.class);
        assertEquals("Place Bellecour", saved.getAddress());
        assertEquals("Bob", saved.getDisplayName());
        // Only the address changes: the display name and orderId 1 survive the merge.
        assertEquals(Double.valueOf(1), saved.getOrderId());
        assertEquals(activity.getString(R.string.successfully_update_your_address), ShadowToast.getTextOfLatestToast());
    }
}
