/*
 * Runs one screen through three states by showing or hiding layouts: the sign-in form, the
 * registration form, and the registration form with OTP entry. Which layout is visible is the
 * screen's state, and onClick uses it to choose what submit does; initializeView sets it, and
 * sendOtp's success callback changes it. Calls go through LARestAdapter without auth. A successful
 * sign-in or registration ends in signedIn, which stores the member in LASession and moves on; a
 * rejected call shows the server's message, and a transport failure is only logged. The OTP
 * receiver is registered only between onResume and onPause, so the field is filled only while the
 * screen is in front.
 */
package com.ixtator.ansarsmile.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.UserService;
import com.ixtator.ansarsmile.model.ErrorMessage;
import com.ixtator.ansarsmile.model.User;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.LAValidation;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity class
 * Signs a member in ("type" = "already_register") or registers a new one ("type" = "become_member"):
 * the form asks the server for an OTP, which arrives as the local broadcast "otp" sent by
 * MySMSBroadCastReceiver or is typed; a correct OTP creates the member, who is then signed in.
 * "from" tells where the flow started: "mycbcard" ends on the points screen, anything else on the dashboard.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = "RegisterActivity";
    /**
     * Request code for the RECEIVE_SMS prompt. This class does not override
     * onRequestPermissionsResult, so the flow carries on whatever the user answers.
     */
    public static final int MY_PERMISSIONS_REQUEST_SMS = 98;
    /**
     * The first two fields belong to signinLayout, and the others to registerLayout and otpLayout;
     * a submit reads only the group whose layout is visible.
     */
    private EditText signinMobile, signinPassword, firstName, lastName, mobile, email, password,
            confirmPassword, enterOtp;
    private View signinLayout, registerLayout, otpLayout;
    private TextView mTitle;
    private Button btnSubmit;
    private AVLoadingIndicatorView mLoader;
    /**
     * type chooses sign-in or registration once, in onCreate; from routes the end of the flow and
     * Back; otp holds the code the server returned to the last sendOtp, or null if that body had
     * none, and each resend replaces it.
     */
    private String type, from, otp;

    // Fills the OTP field with the code MySMSBroadCastReceiver pulled out of the SMS
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("otp".equals(intent.getAction())) {
                // This only fills the field; the member still presses submit to verify the code.
                enterOtp.setText(intent.getStringExtra("message"));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Bundle extras = getIntent().getExtras();
        // Without extras, type stays null, and initializeView then shows sign-in, because only
        // "become_member" selects registration.
        if (extras != null) {
            type = extras.getString("type");
            // MyCardActivity needs a non-null "from" when Back returns to it
            from = extras.getString("from", "signin");
        } else {
            from = "signin";
        }
        initializeView();
        toolbarSetup(R.id.register_toolbar);
    }

    private void initializeView() {
        mTitle = findViewById(R.id.register_title);
        signinLayout = findViewById(R.id.signin_layout);
        registerLayout = findViewById(R.id.register_layout);
        otpLayout = findViewById(R.id.otp_layout);
        signinMobile = findViewById(R.id.signin_mobile);
        signinPassword = findViewById(R.id.signin_password);
        firstName = findViewById(R.id.reg_first_name);
        lastName = findViewById(R.id.reg_last_name);
        mobile = findViewById(R.id.reg_mobile);
        email = findViewById(R.id.reg_email);
        password = findViewById(R.id.reg_password);
        confirmPassword = findViewById(R.id.reg_confirm_password);
        enterOtp = findViewById(R.id.reg_otp);
        btnSubmit = findViewById(R.id.btn_submit);
        mLoader = findViewById(R.id.avloader_register);
        CommonMethods.LoaderSetup(mLoader, this);

        // Any other type, null included, gives the sign-in form. otpLayout is not touched here:
        // only sendOtp's success callback shows it, and onClick relies on it staying hidden until
        // then.
        boolean register = "become_member".equals(type);
        signinLayout.setVisibility(register ? View.GONE : View.VISIBLE);
        registerLayout.setVisibility(register ? View.VISIBLE : View.GONE);
        mTitle.setText(register ? R.string.reg_become_member : R.string.sign_in);
        btnSubmit.setText(register ? R.string.reg_register : R.string.sign_in);

        btnSubmit.setOnClickListener(this);
        findViewById(R.id.txt_forgot_password).setOnClickListener(this);
        findViewById(R.id.txt_terms).setOnClickListener(this);
        findViewById(R.id.txt_resend_otp).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so a code broadcast while the screen is
        // paused never reaches the field.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("otp"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // The order of the checks matters. A visible sign-in form means sign in. Otherwise a
        // visible OTP layout means a code was already requested, so submit verifies it. With
        // neither, submit requests a code. Example: a new member presses submit once (sendOtp),
        // the OTP layout appears, and the next press runs register.
        switch (view.getId()) {
            case R.id.btn_submit:
                if (signinLayout.getVisibility() == View.VISIBLE) {
                    signIn();
                } else if (otpLayout.getVisibility() == View.VISIBLE) {
                    register();
                } else {
                    sendOtp();
                }
                break;
            case R.id.txt_resend_otp:
                // A resend checks the whole form again and replaces the stored otp with the code
                // from the new response.
                sendOtp();
                break;
            case R.id.txt_forgot_password:
                // ForgotPasswordActivity opens a new sign-in screen when it is done or left
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                finish();
                break;
            case R.id.txt_terms:
                // This screen is not finished, so it stays under the terms screen.
                Intent terms = new Intent(this, TermsAndConditionsActivity.class);
                terms.putExtra("from", "RegisterActivity");
                startActivity(terms);
                break;
        }
    }

    // Signs an existing member in with mobile number and password
    private void signIn() {
        // Each check is called before it is combined with the earlier result, so every field gets
        // its own error even after one has failed; sendOtp uses the same pattern.
        boolean valid = LAValidation.getInstance().isStringEmpty(signinMobile, this);
        valid = LAValidation.getInstance().isStringEmpty(signinPassword, this) && valid;
        // The form is checked before connectivity, so field errors appear without the network
        // alert being raised first.
        if (!valid || !isOnline()) {
            return;
        }
        User user = new User();
        user.setPhoneNumber(signinMobile.getText().toString());
        user.setPassword(signinPassword.getText().toString());
        mLoader.setVisibility(View.VISIBLE);
        LARestAdapter.createServiceWithoutAuth(UserService.class, this).login(user)
                .enqueue(new Callback<User>() {
                    public void onResponse(Call<User> call, Response<User> response) {
                        mLoader.setVisibility(View.GONE);
                        // A success with no body also goes to showError, where errorBody is null
                        // for a successful Retrofit response, so the generic message is shown.
                        if (response.isSuccessful() && response.body() != null) {
                            // The session gets the number the member typed, not a value from the
                            // response.
                            signedIn(response.body(), signinMobile.getText().toString());
                        } else {
                            showError(response);
                        }
                    }

                    public void onFailure(Call<User> call, Throwable t) {
                        mLoader.setVisibility(View.GONE);
                        // A transport failure is only logged; the loader disappears and no message
                        // is shown.
                        Log.d(TAG, "RetrofitError : " + t.getMessage());
                    }
                });
    }

    // Checks the registration form and asks the server to send an OTP to the mobile number
    private void sendOtp() {
        LAValidation validation = LAValidation.getInstance();
        boolean valid = validation.isStringEmpty(firstName, this);
        valid = validation.isStringEmpty(lastName, this) && valid;
        valid = validation.isStringEmpty(mobile, this) && valid;
        valid = validation.email(email, this) && valid;
        valid = validation.isPasswordValid(password, this) && valid;
        valid = validation.isPasswordValid(confirmPassword, this) && valid;
        // The match is compared only when every field passed, so a mismatch error never piles onto
        // other errors.
        if (valid && !password.getText().toString().equals(confirmPassword.getText().toString())) {
            confirmPassword.setError(getString(R.string.pwd_cnfrmpwd_mismatch));
            valid = false;
        }
        if (!valid || !isOnline()) {
            return;
        }
        // MySMSBroadCastReceiver gets the OTP SMS only with RECEIVE_SMS; refused, the member types the code
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            // The permission request is not waited for; the OTP call below goes out at once.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECEIVE_SMS}, MY_PERMISSIONS_REQUEST_SMS);
        }
        mLoader.setVisibility(View.VISIBLE);
        LARestAdapter.createServiceWithoutAuth(UserService.class, this).sendOtpForRegistration(formUser())
                .enqueue(new Callback<User>() {
                    public void onResponse(Call<User> call, Response<User> response) {
                        mLoader.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // A successful response with no body leaves otp null, and register
                            // then skips its own comparison and sends the typed code as it is.
                            otp = response.body() != null ? response.body().getOtp() : null;
                            // Clearing the field drops a code from an earlier request, and showing
                            // otpLayout makes the next submit run register.
                            enterOtp.setText("");
                            otpLayout.setVisibility(View.VISIBLE);
                            btnSubmit.setText(R.string.reg_verify);
                        } else {
                            showError(response);
                        }
                    }

                    public void onFailure(Call<User> call, Throwable t) {
                        mLoader.setVisibility(View.GONE);
                        Log.d(TAG, "RetrofitError : " + t.getMessage());
                    }
                });
    }

    // Verifies the OTP and creates the member, who is then signed in
    private void register() {
        // Three guards run in order: the OTP field check, the comparison with the returned code
        // (only when there is one), then connectivity. Example: the server returned "1234" and the
        // member typed "1243", so a toast shows and nothing is sent.
        if (!LAValidation.getInstance().isOTPValid(enterOtp, this)) {
            return;
        } else if (otp != null && !otp.equals(enterOtp.getText().toString())) {
            Toast.makeText(this, R.string.otp_incorrect, Toast.LENGTH_SHORT).show();
            return;
        } else if (!isOnline()) {
            return;
        }
        // formUser reads the form again at verify time, so edits made after the OTP request are
        // what gets registered.
        User user = formUser();
        user.setOtp(enterOtp.getText().toString());
        mLoader.setVisibility(View.VISIBLE);
        LARestAdapter.createServiceWithoutAuth(UserService.class, this).registerUser(user)
                .enqueue(new Callback<User>() {
                    public void onResponse(Call<User> call, Response<User> response) {
                        mLoader.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null) {
                            // The stored number comes from the registration form's mobile field.
                            signedIn(response.body(), mobile.getText().toString());
                        } else {
                            showError(response);
                        }
                    }

                    public void onFailure(Call<User> call, Throwable t) {
                        mLoader.setVisibility(View.GONE);
                        Log.d(TAG, "RetrofitError : " + t.getMessage());
                    }
                });
    }

    private User formUser() {
        User user = new User();
        user.setFirstName(firstName.getText().toString());
        user.setLastName(lastName.getText().toString());
        user.setPhoneNumber(mobile.getText().toString());
        user.setEmail(email.getText().toString());
        user.setPassword(password.getText().toString());
        user.setCountryId(LASession.getInstance().getCountryId(this));
        return user;
    }

    // Keeps the member in the session, then goes to the points screen or the dashboard
    private void signedIn(User user, String mobileNo) {
        LASession session = LASession.getInstance();
        session.setUserId(this, user.getUserId());
        session.setUserName(this, user.getFirstName());
        session.setMobileNo(this, mobileNo);
        session.setBarcode(this, user.getBarcode());
        session.setKey(this, user.getKey());
        Intent intent;
        // Only "mycbcard" leads to the points screen, with the barcode PointsActivity reads. Every
        // other from, including the "signin" default, goes to the dashboard, and CLEAR_TOP removes
        // the screens above an existing dashboard.
        if ("mycbcard".equals(from)) {
            intent = new Intent(this, PointsActivity.class);
            intent.putExtra("barcode", user.getBarcode());
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        finish();
    }

    // Shows the server's message from the error body
    private void showError(Response<User> response) {
        // The generic text is kept when there is no error body, when the body does not parse, or
        // when it has no message.
        String message = getString(R.string.please_try_again);
        try {
            if (response.errorBody() != null) {
                Gson gson = new GsonBuilder().create();
                // string() reads the body's stream, so a response's error body can be read only
                // once.
                ErrorMessage mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                if (mError != null && mError.getMessage() != null) {
                    message = mError.getMessage();
                }
            }
        } catch (Exception e) {
            // an unreadable body keeps the generic message
            e.printStackTrace();
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private boolean isOnline() {
        // The network settings alert is raised here, so callers just return when this gives false.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return false;
        }
        return true;
    }

    // Back returns to the club card screen the flow started from
    @Override
    public void onBackPressed() {
        // This screen always finishes, so Back opens a new MyCardActivity rather than showing the
        // screen that was below.
        Intent intent = new Intent(this, MyCardActivity.class);
        intent.putExtra("from", from);
        startActivity(intent);
        finish();
    }
}
