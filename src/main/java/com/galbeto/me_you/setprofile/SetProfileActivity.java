/*
 * First profile-setup screen: collects a name, a birth date, a gender and a looking-for choice,
 * then passes them to AddressActivity. The radio buttons are kept exclusive by hand in two groups:
 * male/female and man/women/both. The birth date comes from a date picker whose latest selectable
 * day is 18 years before today. onViewClicked validates the fields in order and, once all pass,
 * sends them as a serializable map. The menu offers logout.
 */
package com.galbeto.me_you.setprofile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.me_you.R;
import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.util.AgeFormatter;

import java.util.Calendar;
import java.util.HashMap;
import com.bumptech.glide.Glide;

public class SetProfileActivity extends AppCompatActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.man)
    RadioButton man;
    @BindView(R.id.women)
    RadioButton women;
    @BindView(R.id.both)
    RadioButton both;
    /**
     * Null until a date is picked; the age text is set in the same callback, so a non-empty age
     * field means birthDate is set.
     */
    private Calendar birthDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_profile);
        ButterKnife.bind(this);


        setupGenderChecks();
        setSupportActionBar(toolbar);
    }

    /**
     * Each click checks the tapped button and unchecks the others in its group.
     */
    private void setupGenderChecks() {
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male.setChecked(true);
                female.setChecked(false);
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male.setChecked(false);
                female.setChecked(true);

            }
        });
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                man.setChecked(true);
                women.setChecked(false);
                both.setChecked(false);


            }
        });
        women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                man.setChecked(false);
                both.setChecked(false);
                women.setChecked(true);

            }
        });
        both.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                man.setChecked(false);
                both.setChecked(true);
                women.setChecked(false);
            }
        });
    }

    @OnClick(R.id.age)
    public void ageSelect() {
        DatePickerDialog dialog;
        final Calendar c = Calendar.getInstance();
        final int cYear = c.get(Calendar.YEAR);
        final int cMonth = c.get(Calendar.MONTH);
        final int cDay = c.get(Calendar.DAY_OF_MONTH);
        Calendar dAgeMax = Calendar.getInstance();
        // The latest allowed date is today's month and day in year cYear − 18, so users younger
        // than 18 cannot be picked.
        dAgeMax.set(cYear - 18, cMonth, cDay);

        DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                birthDate = Calendar.getInstance();
                // Only the date is set; the time of day stays at the moment the date was picked.
                birthDate.set(year, monthOfYear, dayOfMonth);


                SetProfileActivity.this.age.setText(AgeFormatter.formatFullDate(birthDate.getTime()));
            }
        };
        dialog = new DatePickerDialog(
                this, callback, cYear, cMonth, cDay);
        // Caps the picker at the 18-years-ago date; the dialog itself opens on today's date.
        dialog.getDatePicker().setMaxDate(dAgeMax.getTimeInMillis());
        dialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.logout, menu);
        // The inflated menu carries the logout item handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_logout) {
            // Logout is handled by the app controller; the event still passes to the superclass
            // afterwards.
            AppController.getInstance().logout(this);

        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.create_profile)
    public void onViewClicked() {

        // Only the first failing check reports: the name gets an inline error, and the other
        // fields show a toast.
        int message = R.string.fill_this_blank_field;
        if (TextUtils.isEmpty(name.getText())) {
            name.requestFocus();
            name.setError(getString(message));
        } else if (TextUtils.isEmpty(age.getText())) {
            message = R.string.enter_birhdate;
            AgeFormatter.showToast(this, getString(message));
        } else if (!male.isChecked() && !female.isChecked()) {
            message = R.string.select_gender;
            AgeFormatter.showToast(this, getString(message));
        } else if (!man.isChecked() && !women.isChecked() && !both.isChecked()) {
            message = R.string.select_looking_for;

            AgeFormatter.showToast(this, getString(message));
        } else {


            HashMap<String, Object> user = new HashMap<>();
            user.put("male", male.isChecked());
            // Encodes the choice as man → 1, women → 2, otherwise 3 for both; the check above
            // ensures one of the three is checked.
            user.put("lookingFor", man.isChecked() ? 1 : women.isChecked() ? 2 : 3);
            user.put("displayName", name.getText().toString().trim());
            // Stored as a Date because AddressActivity casts "age" back to Date.
            user.put("age", birthDate.getTime());
            Intent addressActivity = new Intent(this, AddressActivity.class);
            // A HashMap is Serializable, so it can travel as an extra; AddressActivity reads it
            // with getSerializableExtra under the same key.
            addressActivity.putExtra("hashMap", user);
            // This screen stays on the back stack until AddressActivity finishes the task's
            // activities after a successful save.
            startActivity(addressActivity);


        }


    }


}
