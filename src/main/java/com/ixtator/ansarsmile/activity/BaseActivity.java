package com.ixtator.ansarsmile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.util.LASession;

import java.util.Locale;

/**
 * The activity every screen extends. It shows the screen in the language saved in LASession:
 * English for "English", Arabic for any other value, as the screens read it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language is applied here, before onCreate inflates any layout, so strings and
        // layout direction follow it from the start. A change only shows once the activity is
        // created again.
        super.attachBaseContext(localized(newBase));
    }

    private static Context localized(Context context) {
        String language = LASession.getInstance().getLanguage(context);
        Locale locale = language.equals("English") ? Locale.ENGLISH : new Locale("ar");
        // The current configuration is copied, so density, font scale and the rest stay as they
        // are; only the locale and layout direction change.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Arabic gets a right-to-left layout and English a left-to-right one.
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Makes the toolbar of a screen without a drawer its action bar: the back icon runs
     * onBackPressed, the home icon and the logo open MainActivity.
     */
    protected void toolbarSetup(int toolbarId) {
        Toolbar toolbar = findViewById(toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar layout must hold image_back, image_home and app_image, or the calls below
        // fail.
        View back = toolbar.findViewById(R.id.image_back);
        View home = toolbar.findViewById(R.id.image_home);
        back.setVisibility(View.VISIBLE);
        home.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        View.OnClickListener toMain = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP closes the screens above an existing MainActivity and
                // reuses it rather than building a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        };
        home.setOnClickListener(toMain);
        toolbar.findViewById(R.id.app_image).setOnClickListener(toMain);
    }
}
