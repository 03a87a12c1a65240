package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.util.LASession;

/**
 * Lets the user choose English or Arabic. The choice is saved, then the app carries on as from the
 * launcher: the country screen if none is chosen yet, else a fresh dashboard in the new language.
 */
public class ChangeLanguageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        findViewById(R.id.btn_english).setOnClickListener(this);
        findViewById(R.id.btn_arabic).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only "English" or "Arabic" is saved. BaseActivity treats any value but "English" as
        // Arabic.
        LASession.getInstance().setLanguage(this, view.getId() == R.id.btn_english ? "English" : "Arabic");
        Intent intent;
        // A country id of -1 means no country has been chosen yet.
        if (LASession.getInstance().getCountryId(this) == -1) {
            intent = new Intent(this, MultiCountryActivity.class);
        } else {
            // CLEAR_TOP without SINGLE_TOP recreates the dashboard, so it is built in the new language.
            intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        // This screen is closed so Back cannot return to it, since it was built in the old
        // language.
        finish();
    }
}
