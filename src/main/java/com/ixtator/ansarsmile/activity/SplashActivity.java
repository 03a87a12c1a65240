package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixtator.ansarsmile.util.LASession;

/**
 * Launcher: with no language saved it opens ChangeLanguageActivity, with no country
 * MultiCountryActivity, otherwise the dashboard tagged "splash" so it shows the promotion popup.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // Language is checked before country, so a fresh install picks a language first. A stored
        // "Nolang" means no language is saved yet.
        if (LASession.getInstance().getLanguage(this).equals("Nolang")) {
            intent = new Intent(this, ChangeLanguageActivity.class);
        } else if (LASession.getInstance().getCountryId(this) == -1) {
            intent = new Intent(this, MultiCountryActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", "splash");
        }
        startActivity(intent);
        // Finishing keeps the splash out of the back stack, so Back on the next screen does not
        // return here.
        finish();
    }
}
