/*
 * Walks a user through a three-stage password reset on one screen, using view visibility as the
 * only record of the stage: the e-mail field is shown first, then the OTP field with a resend
 * button, then the two password fields. The submit button checks which field is visible to decide
 * whether to request an OTP, accept the typed OTP or send the new password. The OTP request
 * returns the account's user name and a countdown length, and the countdown text doubles as the
 * expiry flag. The stored user name and OTP are sent with the new password, and back navigation
 * steps back one stage before leaving for the sign-in screen.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.UserService;
import com.ixtator.ansarsmile.model.ErrorMessage;
import com.ixtator.ansarsmile.model.User;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LAValidation;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity class
 * Lets a user reset the password: request an OTP by e-mail, verify it and set a new password
 */
public class ForgotPasswordActivity extends BaseActivity {
    private TextView mTitle,txtMobileNo,resendBtn,textTimer,txtPassword,txtCnfmPassword;
    private EditText email,password,confirmPassword,enterOtp;
    private Button btnSubmit;
    private RelativeLayout titleLayout;
    private ScrollView totalLayout;
    private AVLoadingIndicatorView mLoader;
    /**
     * OTP typed in the second stage, kept here because the OTP field is hidden before the password
     * request reads it.
     */
    private String otp;
    /**
     * Countdown length in seconds taken from the OTP response.
     */
    private int timerValue = 0;
    /**
     * User name returned by the OTP request, later sent as the phone number of the password
     * update; it stays null if the OTP response had no body.
     */
    private String userName;
    /**
     * Current countdown, cancelled when leaving the OTP stage, on back and in onDestroy so its
     * ticks stop writing to the views.
     */
    private CountDownTimer otpTimer;
    public final static String TAG = "ForgotPasswordActivity";
    /**
     *
     * @param savedInstanceState
     *
     * Setting the layout and life cycle for the class
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Setting the layout
        setContentView(R.layout.activity_forgot_password);
        // initializeView has to run first, because the toolbar and widget setup use the views it
        // finds.
        initializeView();
        toolbarSetup();
        widgetSetup();
        // Called when the button is clicked
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Visibility decides the stage: a visible e-mail field means stage one, a visible
                // OTP field means stage two, and anything else means the password fields are
                // showing.
                if (email.getVisibility()==View.VISIBLE) {
                    sendOtpForForgotPassword();
                }else if (enterOtp.getVisibility() ==View.VISIBLE){
                    if(!LAValidation.getInstance().isOTPValid(enterOtp,ForgotPasswordActivity.this)){
                        return;
                    }else if(textTimer.getText().length() == 0){
                        Toast.makeText(ForgotPasswordActivity.this, R.string.otp_expired, Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        // The server checks the typed OTP when the new password is sent
                        otp = enterOtp.getText().toString();
                        enterOtp.setVisibility(View.GONE);
                        resendBtn.setVisibility(View.GONE);
                        email.setVisibility(View.GONE);
                        txtMobileNo.setVisibility(View.GONE);
                        password.setVisibility(View.VISIBLE);
                        txtPassword.setVisibility(View.VISIBLE);
                        confirmPassword.setVisibility(View.VISIBLE);
                        txtCnfmPassword.setVisibility(View.VISIBLE);
                        // Stopping and blanking the countdown here means a later back step to the
                        // OTP stage finds the text empty, so the same OTP is refused as expired
                        // until a new one is requested.
                        if(otpTimer != null) {
                            otpTimer.cancel();
                            textTimer.setText("");
                        }
                    }
                }else {
                    updatePassword();
                }
            }
        });
        // Resending goes through the same e-mail check and request, since the hidden e-mail field
        // still holds the address.
        resendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendOtpForForgotPassword();
            }
        });
    }
    // Initialising the view
    private void initializeView(){
        totalLayout = findViewById(R.id.total_layout);
        titleLayout = findViewById(R.id.change_pwd_title_layout);
        mTitle = findViewById(R.id.change_pwd_title);
        email = findViewById(R.id.txt_email);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirm_password);
        btnSubmit = findViewById(R.id.submit_button);
        txtMobileNo = findViewById(R.id.txtMobileNumber);
        txtPassword = findViewById(R.id.txtPassword);
        txtCnfmPassword = findViewById(R.id.txtCnfmPassword);
        enterOtp = findViewById(R.id.enter_otp);
        resendBtn = findViewById(R.id.resend_button);
        mLoader = findViewById(R.id.avloader_change_pwd);
        textTimer = findViewById(R.id.forgot_timer);
        CommonMethods.LoaderSetup(mLoader,ForgotPasswordActivity.this);
        CommonMethods.navThemeSetup(resendBtn,ForgotPasswordActivity.this);
    }
    // Setting up the toolbar
    private void toolbarSetup(){
        Toolbar mToolbar =  findViewById(R.id.change_pwd_toolbar);
          ImageView back =  mToolbar.findViewById(R.id.image_back);
        ImageView home =  mToolbar.findViewById(R.id.image_home);
        ImageView appImage =  mToolbar.findViewById(R.id.app_image);
        back.setVisibility(View.VISIBLE);
        home.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP drops the activities above MainActivity and hands the
                // intent to the existing instance; the app icon below uses CLEAR_TOP alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        appImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
    // Setting up the widget
    private void widgetSetup(){
        int white,dark_grey,hint_color;
        white = Color.parseColor("#FFFFFF");
        dark_grey = Color.parseColor("#757575");
        hint_color = Color.parseColor("#CCCCCC");
        totalLayout.setBackgroundColor(white);
        mTitle.setTextColor(dark_grey);
        password.setHintTextColor(hint_color);
        confirmPassword.setHintTextColor(hint_color);
        titleLayout.setBackgroundColor(white);
    }
    /**
     * This API generate a response to send a otp to particular user
     */
    private void sendOtpForForgotPassword(){
        // A badly formed address stops here before any network call; the error shows on the field
        // and the stage does not change.
        if (!LAValidation.isValidEmail(email.getText().toString())) {
            email.setError(getText(R.string.enter_valid_email));
            return;
        }
        mLoader.setVisibility(View.VISIBLE);
        User user = new User();
        user.setEmail(email.getText().toString());
        enterOtp.setText("");
        // Clearing these first means a resend starts from an empty OTP field, and a successful
        // reply with a null body leaves timerValue at 0 so that no countdown starts.
        timerValue = 0;
        LARestAdapter.createServiceWithoutAuth(UserService.class,ForgotPasswordActivity.this)
                .sendOtpForForgetPwd(user).enqueue(new Callback<User>() {
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    User userRes = response.body();
                    if (userRes != null) {
                        userName = userRes.getUserName();
                        timerValue = userRes.getTimerValue();
                    }
                    enterOtp.setVisibility(View.VISIBLE);
                    resendBtn.setVisibility(View.VISIBLE);
                    email.setVisibility(View.GONE);
                    txtMobileNo.setVisibility(View.GONE);
                    mLoader.setVisibility(View.GONE);
                    // A zero timer value skips the countdown and leaves its text empty, which the
                    // submit handler reads as an expired OTP.
                    if(timerValue != 0) {
                        timerSetup(timerValue);
                    }
                } else if (response.code() == 500) {
                    String errorMessage = response.code()+" Internal server error";
                    Toast.makeText(ForgotPasswordActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
                    mLoader.setVisibility(View.GONE);
                } else {
                    // For other error codes the body is parsed as an ErrorMessage. A null result
                    // or message gives a generic retry toast, and one specific server message is
                    // swapped for a localized string.
                    Gson gson = new GsonBuilder().create();
                    try {
                        if (response.errorBody()!=null) {

                            ErrorMessage mError = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                            if (mError == null || mError.getMessage() == null) {
                                Toast.makeText(ForgotPasswordActivity.this,
                                        R.string.please_try_again, Toast.LENGTH_SHORT).show();
                            } else if (mError.getMessage().equals("Email already exist")) {
                                Toast.makeText(ForgotPasswordActivity.this,
                                        R.string.email_already_exist, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ForgotPasswordActivity.this,
                                        mError.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (IOException e) {
                        // handle failure to read error
                        e.printStackTrace();
                    }
                    // Runs whether or not the error body could be read, so the loader is hidden
                    // even after an IOException.
                    mLoader.setVisibility(View.GONE);
                }
            }

            // Network or conversion failures only hide the loader and log the message, so the user
            // stays on the e-mail stage with no toast.
            public void onFailure(Call<User> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
                Log.d(TAG,"RetrofitError : "+t.getMessage());
            }
        });
    }
    // Cals up the API update the details
    private void updatePassword(){
        // Both password fields must pass validation before the network check and the equality
        // check run.
        if (!mandatoryValidation()) {
            return;
        } else {
            if(!NetworkUtil.getInstance(this).isInternet()){
                NetworkUtil.getInstance(this).showNetworkSettingsAlert(ForgotPasswordActivity.this);
                return;
            }
            // The loader is shown before the passwords are compared, so the mismatch branch below
            // has to hide it again.
            mLoader.setVisibility(View.VISIBLE);
            if(password.getText().toString().equals(confirmPassword.getText().toString())) {
                User user = new User();
                // The user name from the OTP response goes into the phone number field and,
                // together with the stored OTP, identifies the reset to the server.
                user.setPhoneNumber(userName);
                user.setPassword(password.getText().toString());
                user.setOtp(otp);
                LARestAdapter.createService(UserService.class, ForgotPasswordActivity.this)
                        .updatePassword(user).enqueue(new Callback<User>() {
                    public void onResponse(Call<User> call, Response<User> response) {
                        if (response.isSuccessful()) {
                        // On success the sign-in screen opens with the same extras as the last
                        // back step. This activity is not finished, so it stays in the back stack.
                        Intent intent = new Intent(ForgotPasswordActivity.this,RegisterActivity.class);
                        intent.putExtra("type", "already_register");
                        intent.putExtra("from", "signin");
                        startActivity(intent);
                        Toast.makeText(ForgotPasswordActivity.this, R.string.pwd_change_successfully, Toast.LENGTH_SHORT).show();

                        } else {
                            // 400: the server refused the OTP
                            Toast.makeText(ForgotPasswordActivity.this, response.code() == 400 ? R.string.otp_incorrect
                                    : R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        }
                        mLoader.setVisibility(View.GONE);
                    }

                    public void onFailure(Call<User> call, Throwable t) {
                        // A failed call only hides the loader and shows no message.
                        mLoader.hide();
                    }
                });
            }else{
                confirmPassword.setError(getText(R.string.pwd_cnfrmpwd_mismatch));
                mLoader.setVisibility(View.GONE);
            }
        }
    }
    /**
     * @param item
     * @return
     *
     * Setting up the action overflow menu buttons
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    // Check when the back button was pressed
    @Override
    public void onBackPressed(){
        // Cancelling means onFinish never runs, so the countdown text is cleared by hand here and
        // the stage views set below decide whether the resend button shows.
        if(otpTimer != null) {
            otpTimer.cancel();
            textTimer.setText("");
        }
        // The password stage steps back to the OTP stage, the OTP stage steps back to the e-mail
        // stage, and the e-mail stage leaves for the sign-in screen.
        if(password.getVisibility() ==View.VISIBLE){
            mTitle.setText(R.string.forget_password);
            txtMobileNo.setVisibility(View.GONE);
            enterOtp.setVisibility(View.VISIBLE);
            resendBtn.setVisibility(View.VISIBLE);
            password.setVisibility(View.GONE);
            txtPassword.setVisibility(View.GONE);
            confirmPassword.setVisibility(View.GONE);
            txtCnfmPassword.setVisibility(View.GONE);
        }else if(enterOtp.getVisibility() ==View.VISIBLE) {
            enterOtp.setVisibility(View.GONE);
            resendBtn.setVisibility(View.GONE);
            email.setVisibility(View.VISIBLE);
            txtMobileNo.setVisibility(View.VISIBLE);
            password.setVisibility(View.GONE);
            txtPassword.setVisibility(View.GONE);
            confirmPassword.setVisibility(View.GONE);
            txtCnfmPassword.setVisibility(View.GONE);
        }else{
            Intent intent = new Intent(ForgotPasswordActivity.this,RegisterActivity.class);
            intent.putExtra("type", "already_register");
            intent.putExtra("from", "signin");
            startActivity(intent);
            finish();
        }
    }
    /**
     * Both fields are checked without stopping at the first failure, so each gets its own
     * validation pass, and the result is false if either check fails.
     */
    private boolean mandatoryValidation() {
        Boolean valid= true;
        if(!LAValidation.getInstance().isPasswordValid(confirmPassword,ForgotPasswordActivity.this)){
            valid=false;
        }
        if(!LAValidation.getInstance().isPasswordValid(password,ForgotPasswordActivity.this)){
            valid=false;
        }
        return valid;
    }
    @Override
    protected void onDestroy() {
        // Cancelling before teardown stops ticks that would otherwise keep writing to this
        // activity's views.
        if(otpTimer != null) {
            otpTimer.cancel();
        }
        super.onDestroy();
    }
    private void timerSetup(int timer){
        // Converts the server's seconds to milliseconds. For example, 30 becomes 30000 and is
        // counted down in steps of 1000 ms.
        timer =timer*1000;
        try {
            // INVISIBLE keeps the button's layout space while the countdown runs, and onFinish
            // shows it again.
            resendBtn.setVisibility(View.INVISIBLE);
            otpTimer = new CountDownTimer(timer, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, rounded down: a tick with 29,600 ms left shows
                    // 29s.
                    long timerVal = millisUntilFinished / 1000;
                    String timerString;
                    timerString = getString(R.string.request_otp_in) + " "+String.valueOf(timerVal)+"s";

                    textTimer.setText(timerString);
                }

                public void onFinish() {
                    // Blanking the text is what marks the OTP as expired for the submit handler.
                    textTimer.setText("");
                    resendBtn.setVisibility(View.VISIBLE);
                }

            }.start();
        } catch(Exception e){
            System.out.println(e.getMessage());
        }
    }
}
