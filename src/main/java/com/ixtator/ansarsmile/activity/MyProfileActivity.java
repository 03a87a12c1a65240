/*
 * Shows and edits the signed-in user's profile (first and last name, gender, nationality and date
 * of birth) inside a screen with a navigation drawer. On create it binds the views, reads the
 * "from" extra into type and fetches the user by the session id. The response is written into
 * LASession, and the form is then filled back from the session and locked when a first name
 * exists. The floating button unlocks the form; the save button validates it and posts a User
 * built from the form plus the session's mobile number and id. A successful save refetches the
 * user in "save" mode, which leaves for MainActivity or SettingsActivity depending on type, while
 * typing in the nationality box fetches suggestions from a country service.
 */
package com.ixtator.ansarsmile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.CountryService;
import com.ixtator.ansarsmile.api.service.UserService;
import com.ixtator.ansarsmile.model.Nationality;
import com.ixtator.ansarsmile.model.User;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.DateUtil;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.LAValidation;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance acts as listener for drawer menu selections, for every clickable view registered in
 * onCreate, and for the date picker's result.
 */
public class MyProfileActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static final String TAG = "MyProfileActivity";
    /**
     * Gender sent on save; it starts as "Male" and is changed by the radio group listener or by a
     * stored gender of "Female" when the profile loads.
     */
    private String genderType = "Male";
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private ImageView toolbarAppIcon;
    private ImageView home;
    private ImageView backArrow;
    public NavigationView mDrawer;
    private EditText firstName;
    private EditText lastName;
    private ImageView btnEdit;
    private ImageView btnView;
    private RadioButton radioButtonMale;
    private RadioButton radioButtonFemale;
    private RadioGroup radioGroup;
    private AutoCompleteTextView mNationality;
    private EditText dob;
    private Button btnSave;
    /**
     * Selected birth date, with a zero-based month as used by Calendar; the ints start at 0 until
     * a profile date or picker result sets them, and onClick uses mDay == 0 to mean nothing chosen
     * yet.
     */
    int mYear;
    int mMonth;
    int mDay;
    private AVLoadingIndicatorView mLoader;
    private TextView mTitle;
    private RelativeLayout totalLayout;
    private RelativeLayout titleLayout;
    /**
     * Replaced by each nationality response body; nStrList holds the display names for the current
     * language and is cleared and refilled on every response.
     */
    private ArrayList<Nationality> nationalities = new ArrayList<Nationality>();
    private List<String> nStrList = new ArrayList<>();
    private LinearLayout signOut;
    /**
     * Value of the "from" intent extra; it is compared with "mainActivity" to decide where back
     * navigation and a saved profile lead.
     */
    private String type;
    private View drawerHeaderView;
    private ArrayAdapter<String> searchAdapter;
    private FloatingActionButton mFab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initializeView must bind mToolbar and the drawer before toolbarSetup and
        // the listeners below use them, and intentMethod sets type before any save response can
        // read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        initializeView();
        toolbarSetup();
        intentMethod();
        widgetSetup();
        textChangeListener();
        // Starts the asynchronous profile fetch in "view" mode, which shows the loader and fills
        // the form once the response arrives.
        getUserDetails(LASession.getInstance().getUserId(MyProfileActivity.this), "view");

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MyProfileActivity.this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // With the built-in drawer indicator turned off, the toggle shows the custom icon and no
        // longer opens the drawer itself, so the toolbar navigation listener below toggles it by
        // hand.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_drawer_icon, getTheme()));

        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerVisible(Gravity.START))
                    mDrawerLayout.closeDrawer(Gravity.START);
                else mDrawerLayout.openDrawer(Gravity.START);
            }
        });


        home.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        dob.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        signOut.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnView.setOnClickListener(this);
        mFab.setOnClickListener(this);
        // toolbarAppIcon is only assigned in toolbarSetup, so this registration must come after
        // that call.
        toolbarAppIcon.setOnClickListener(this);

    }

    /**
     * Binds every view field; the drawer's home and back buttons live in its header view, while
     * the sign-out row is looked up in the drawer itself.
     */
    private void initializeView() {
        mToolbar = findViewById(R.id.profile_toolbar);
        mDrawer = findViewById(R.id.main_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawer != null) {
            MenuItem item = mDrawer.getMenu().findItem(R.id.menu_signin);
            // A session user id of -1 makes the sign-in menu item read "sign in"; any other id
            // greets the user by the stored user name.
            if (LASession.getInstance().getUserId(MyProfileActivity.this) == -1) {
                item.setTitle(R.string.sign_in);
            } else {
                item.setTitle(getResources().getString(R.string.hi) + "  " + LASession.getInstance().getUserName(MyProfileActivity.this));
            }
            mDrawer.setNavigationItemSelectedListener(this);
            drawerHeaderView = mDrawer.getHeaderView(0);
        }
        home = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);
        totalLayout = findViewById(R.id.profile_total_layout);
        titleLayout = findViewById(R.id.profile_title_layout);
        mTitle = findViewById(R.id.profile_title);
        firstName = findViewById(R.id.txt_first_name);
        lastName = findViewById(R.id.txt_last_name);
        radioGroup = findViewById(R.id.radioGroup);
        radioButtonMale = findViewById(R.id.genderMale);
        radioButtonFemale = findViewById(R.id.genderFemale);
        mNationality = findViewById(R.id.txt_nationality);
        dob = findViewById(R.id.txt_dob);
        btnSave = findViewById(R.id.btn_save);
        signOut = mDrawer.findViewById(R.id.sign_out);
        btnEdit = findViewById(R.id.btn_edit);
        btnView = findViewById(R.id.btn_view);
        mFab = findViewById(R.id.fab);

        mLoader = findViewById(R.id.avloader_profile);
        // Loader and floating button styling are delegated to CommonMethods helpers.
        CommonMethods.LoaderSetup(mLoader, this);

        CommonMethods.navThemeSetup(mFab, MyProfileActivity.this);
    }

    private void toolbarSetup() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The app icon is a child of the custom toolbar layout, so it is found through mToolbar
        // rather than the activity.
        toolbarAppIcon = mToolbar.findViewById(R.id.app_image);
    }

    private void intentMethod() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // type stays null when the activity is started without extras.
            type = bundle.getString("from");
        }
    }

    private void widgetSetup() {
        CommonMethods.navThemeSetup(mDrawer, MyProfileActivity.this);
        // Fixed colours for the title text and the two background layouts, parsed from hex
        // strings.
        mTitle.setTextColor(Color.parseColor("#757575"));
        totalLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    private void textChangeListener() {
        mNationality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each text change, including the setText calls made while the profile is filled
                // in, triggers a separate nationality lookup with the current text.
                getNationalApiCall(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Validates the form first and checks connectivity second; either failure returns before the
     * loader is shown or any request is sent.
     */
    public void saveUserProfile() {
        if (!mandatoryValidation())
            return;
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);
        User mUser = new User();
        mUser.setFirstName(firstName.getText().toString());
        mUser.setLastName(lastName.getText().toString());
        mUser.setGender(genderType);
        // Mobile number and user id come from the session rather than the form, so they cannot be
        // edited here.
        mUser.setMobileNumber(LASession.getInstance().getMobileNo(MyProfileActivity.this));
        mUser.setNationality(mNationality.getText().toString());
        // The dd-MM-yyyy text shown in the field is passed through DateUtil.formatdate before it
        // is sent.
        mUser.setDateOfBirth(DateUtil.formatdate(dob.getText().toString()));
        mUser.setUserId(LASession.getInstance().getUserId(MyProfileActivity.this));
        LARestAdapter.createService(UserService.class, MyProfileActivity.this).saveUserProfile(mUser).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User result = response.body();
                if (result != null) {
                    // A non-null body counts as success; the profile is then refetched in "save"
                    // mode, which updates the session and navigates away.
                    getUserDetails(LASession.getInstance().getUserId(MyProfileActivity.this), "save");
                    Toast.makeText(MyProfileActivity.this, R.string.profile_update_succesfully, Toast.LENGTH_SHORT).show();
                    mLoader.setVisibility(View.GONE);
                } else {
                    Toast.makeText(MyProfileActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                    mLoader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // A failed request only hides the loader; no message is shown.
                mLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up nationalities that match the typed text, using a service created without
     * authentication, and rebuilds the suggestion list from the result.
     */
    private void getNationalApiCall(String mtText) {
        LARestAdapter.createServiceWithoutAuth(CountryService.class, MyProfileActivity.this).getNationals(mtText).enqueue(new Callback<ArrayList<Nationality>>() {
            @Override
            public void onResponse(Call<ArrayList<Nationality>> call, Response<ArrayList<Nationality>> response) {
                nationalities = response.body();
                if (nationalities != null) {
                    nStrList.clear();
                    for (Nationality nation : nationalities) {
                        // The session language "English" selects English names; any other value
                        // selects Arabic names.
                        if (LASession.getInstance().getLanguage(MyProfileActivity.this).equals("English")) {
                            nStrList.add(nation.getNationalityNameEng());
                        } else {
                            nStrList.add(nation.getNationalityNameArab());
                        }
                    }

                    // A fresh adapter is set on each response, and a threshold of 1 makes
                    // suggestions appear after a single typed character.
                    searchAdapter = new ArrayAdapter<>(MyProfileActivity.this, android.R.layout.simple_list_item_1, nStrList);
                    mNationality.setAdapter(searchAdapter);
                    mNationality.setThreshold(1);
                }
            }


            @Override
            public void onFailure(Call<ArrayList<Nationality>> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    /**
     * userViewType "view" shows the loader and fills the form from the response, while "save"
     * relies on the loader already shown by saveUserProfile and navigates away instead.
     */
    private void getUserDetails(int userId, String userViewType) {
        if (userViewType.equals("view")) {
            mLoader.setVisibility(View.VISIBLE);
        }
        LARestAdapter.createService(UserService.class, MyProfileActivity.this).getUserDetailsByUserId(userId).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user != null) {
                    // Every field from the response is written to LASession first, and the view
                    // branch below reads the form values back from the session rather than from
                    // user.
                    LASession.getInstance().setUserName(MyProfileActivity.this, user.getFirstName());
                    LASession.getInstance().setLastName(MyProfileActivity.this, user.getLastName());
                    LASession.getInstance().setNationality(MyProfileActivity.this, user.getNationality());
                    LASession.getInstance().setGender(MyProfileActivity.this, user.getGender());
                    // A null date of birth or the value 0001-01-01T00:00:00 is not stored, so the
                    // session keeps its previous date.
                    if (user.getDateOfBirth() != null && !user.getDateOfBirth().equals("0001-01-01T00:00:00")) {
                        LASession.getInstance().setDob(MyProfileActivity.this, user.getDateOfBirth());
                    }
                    if (userViewType.equals("save")) {
                        // From "mainActivity" the user returns to MainActivity with
                        // FLAG_ACTIVITY_CLEAR_TOP; from any other origin SettingsActivity is
                        // started, and finish() then closes this screen in both cases.
                        if (type.equals("mainActivity")) {
                            Intent intent = new Intent(MyProfileActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(MyProfileActivity.this, SettingsActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        mLoader.hide();
                    } else {
                        // A missing or empty first name leaves the form editable with the save
                        // button shown; otherwise every input is disabled and the floating edit
                        // button is shown.
                        if (user.getFirstName() == null || user.getFirstName().equals("")) {
                            btnSave.setVisibility(View.VISIBLE);
                        } else {
                            firstName.setEnabled(false);
                            lastName.setEnabled(false);
                            mNationality.setEnabled(false);
                            dob.setEnabled(false);
                            radioButtonFemale.setEnabled(false);
                            radioButtonMale.setEnabled(false);
                            btnSave.setVisibility(View.GONE);
                            mFab.show();
                        }
                        // Each field is filled only when the stored value differs from the string
                        // it is compared with ("User", "NoLastName", "NoNationality").
                        if (!LASession.getInstance().getUserName(MyProfileActivity.this).equals("User")) {
                            firstName.setText(LASession.getInstance().getUserName(MyProfileActivity.this));
                        }
                        if (!LASession.getInstance().getLastName(MyProfileActivity.this).equals("NoLastName")) {
                            lastName.setText(LASession.getInstance().getLastName(MyProfileActivity.this));
                        }
                        if (!LASession.getInstance().getNationality(MyProfileActivity.this).equals("NoNationality")) {
                            mNationality.setText(LASession.getInstance().getNationality(MyProfileActivity.this));
                        }
                        // Only a stored gender of exactly "Female" checks the female button and
                        // updates genderType; any other value checks the male button and keeps the
                        // current genderType.
                        if (LASession.getInstance().getGender(MyProfileActivity.this).equals("Female")) {
                            radioButtonFemale.setChecked(true);
                            genderType = "Female";
                        } else {
                            radioButtonMale.setChecked(true);
                        }
                        if (!LASession.getInstance().getDob(MyProfileActivity.this).equals("NoDob") && !LASession.getInstance().getDob(MyProfileActivity.this).equals("0001-01-01T00:00:00")) {
                            // Keeps the part before "T" and reformats it; for example
                            // 1990-03-05T00:00:00 gives "1990-03-05", the field shows
                            // "05-03-1990", and mMonth = 3 - 1 = 2, mDay = 5, mYear = 1990.
                            String birthDateString = LASession.getInstance().getDob(MyProfileActivity.this).split("T")[0];

                            Date birthDate = null;
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            try {
                                birthDate = sdf1.parse(birthDateString);
                                System.out.println(sdf1.format(birthDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM", Locale.getDefault());
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd", Locale.getDefault());
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy", Locale.getDefault());

                            dob.setText(sdf.format(birthDate));
                            mMonth = Integer.parseInt(simpleDateFormat.format(birthDate)) - 1;
                            mDay = Integer.parseInt(simpleDateFormat1.format(birthDate));
                            mYear = Integer.parseInt(simpleDateFormat2.format(birthDate));
                        }
                        // The listener is attached after the buttons are checked above, so that
                        // initial check does not pass through it.
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                View radioButton = radioGroup.findViewById(checkedId);
                                // Gender follows the button's position in the group, so index 0
                                // must stay the male button and index 1 the female button in the
                                // layout.
                                int radioId = radioGroup.indexOfChild(radioButton);
                                switch (radioId) {
                                    case 0:
                                        genderType = "Male";
                                        break;
                                    case 1:
                                        genderType = "Female";
                                        break;
                                }

                            }
                        });
                        mLoader.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Log.d(TAG, "RetrofitError : " + t.getMessage());
                mLoader.setVisibility(View.GONE);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow in the drawer header only closes the drawer.
            case R.id.back_arrow:
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            // The home button and the toolbar app icon both go to MainActivity with
            // FLAG_ACTIVITY_CLEAR_TOP, without finishing this activity.
            case R.id.home:
                Intent intent = new Intent(MyProfileActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_save:
                saveUserProfile();
                break;
            case R.id.app_image:
                Intent intent1 = new Intent(MyProfileActivity.this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.sign_out:
                // Clears the session before opening MyCardActivity with from=signin.
                LASession.getInstance().destroy(MyProfileActivity.this);
                Intent intent2 = new Intent(MyProfileActivity.this, MyCardActivity.class);
                intent2.putExtra("from", "signin");
                startActivity(intent2);
                break;
            case R.id.txt_dob:
                // Clears any validation error on the field, then opens the picker at the chosen
                // date, or at today when mDay is still 0.
                dob.setError(null);
                Calendar calendar = Calendar.getInstance();
                if (mDay != 0)
                    calendar.set(mYear, mMonth, mDay);
                setDateFieldListener(calendar);
                break;
            // Switches to read-only mode: inputs are disabled, the save and view buttons are
            // hidden, and the edit button and floating button are shown.
            case R.id.btn_view:
                mFab.show();
                firstName.setEnabled(false);
                lastName.setEnabled(false);
                mNationality.setEnabled(false);
                dob.setEnabled(false);
                radioButtonFemale.setEnabled(false);
                radioButtonMale.setEnabled(false);
                btnSave.setVisibility(View.GONE);
                btnView.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);
                break;
            // Switches to edit mode: inputs are enabled, the save button is shown, and the
            // floating, edit and view buttons are hidden.
            case R.id.fab:
                firstName.setEnabled(true);
                lastName.setEnabled(true);
                mNationality.setEnabled(true);
                dob.setEnabled(true);
                radioButtonFemale.setEnabled(true);
                radioButtonMale.setEnabled(true);
                btnSave.setVisibility(View.VISIBLE);
                mFab.hide();
                btnEdit.setVisibility(View.GONE);
                btnView.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Marks the item checked, then leaves navigation to CommonMethods.redirectActivity, which
        // is given the drawer layout; returning true keeps the item shown as selected.
        item.setChecked(true);
        CommonMethods.redirectActivity(item.getItemId(), MyProfileActivity.this, mDrawerLayout);
        return true;
    }

    /**
     * The locals shadow the date fields; the picker starts at the calendar's date and reports back
     * through onDateSet on this activity.
     */
    public void setDateFieldListener(Calendar calendar) {
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, mYear, mMonth, mDay);
        // Shown through the activity's framework fragment manager under the tag
        // "Datepickerdialog".
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        // Pads day and one-based month to two digits; for example day 5, month 2 and year 1990
        // give "05-03-1990", the same pattern the profile loader writes.
        String date = (mDay < 10 ? ("0" + mDay) : mDay) + "-" + ((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + mYear;
        dob.setText(date);
    }
    /**
     * All four checks run before their results are combined, so every field is checked on each
     * save attempt; the result is true only when all four checks return true.
     */
    private boolean mandatoryValidation() {
        boolean isfirstName = LAValidation.getInstance().isStringEmpty(firstName, MyProfileActivity.this);
        boolean islastName = LAValidation.getInstance().isStringEmpty(lastName, MyProfileActivity.this);
        boolean isnationality = LAValidation.getInstance().isStringEmpty(mNationality, MyProfileActivity.this);
        boolean isdob = LAValidation.getInstance().isStringEmpty(dob, MyProfileActivity.this);
        return ((isfirstName) && (islastName) && (isdob) && (isnationality));
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called; back instead starts MainActivity when type is
        // "mainActivity" and SettingsActivity otherwise, both with FLAG_ACTIVITY_CLEAR_TOP.
        if (type.equals("mainActivity")) {
            Intent intent = new Intent(MyProfileActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MyProfileActivity.this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Fills the form from LASession using the same stored-value comparisons and date conversion as
     * the view branch of getUserDetails, then attaches the same gender listener.
     */
    private void setData(){
        if (!LASession.getInstance().getUserName(MyProfileActivity.this).equals("User")) {
            firstName.setText(LASession.getInstance().getUserName(MyProfileActivity.this));
        }
        if (!LASession.getInstance().getLastName(MyProfileActivity.this).equals("NoLastName")) {
            lastName.setText(LASession.getInstance().getLastName(MyProfileActivity.this));
        }
        if (!LASession.getInstance().getNationality(MyProfileActivity.this).equals("NoNationality")) {
            mNationality.setText(LASession.getInstance().getNationality(MyProfileActivity.this));
        }
        if (LASession.getInstance().getGender(MyProfileActivity.this).equals("NoGender") && LASession.getInstance().getGender(MyProfileActivity.this).equals("Female")) {
            radioButtonFemale.setChecked(true);
        } else {
            radioButtonMale.setChecked(true);
        }
        if (!LASession.getInstance().getDob(MyProfileActivity.this).equals("NoDob")) {
            // Same conversion as in getUserDetails: the date part before "T" is parsed as
            // yyyy-MM-dd, shown as dd-MM-yyyy, and split into the zero-based month, day and year
            // fields.
            String birthDateString = LASession.getInstance().getDob(MyProfileActivity.this).split("T")[0];

            Date birthDate = null;
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                birthDate = sdf1.parse(birthDateString);
                System.out.println(sdf1.format(birthDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM", Locale.getDefault());
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd", Locale.getDefault());
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy", Locale.getDefault());

            dob.setText(sdf.format(birthDate));
            mMonth = Integer.parseInt(simpleDateFormat.format(birthDate)) - 1;
            mDay = Integer.parseInt(simpleDateFormat1.format(birthDate));
            mYear = Integer.parseInt(simpleDateFormat2.format(birthDate));
        }
        // As in getUserDetails, child index 0 maps to "Male" and index 1 to "Female".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = radioGroup.findViewById(checkedId);
                int radioId = radioGroup.indexOfChild(radioButton);
                switch (radioId) {
                    case 0:
                        genderType = "Male";
                        break;
                    case 1:
                        genderType = "Female";
                        break;
                }
            }
        });
    }
}
