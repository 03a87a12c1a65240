package com.ixtator.ansarsmile.activity;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtator.ansarsmile.util.LASession;

import java.util.Locale;

/**
 * The activity every screen extends. It shows the screen in the language saved in LASession:
 * English for "English" and for "Nolang" (nothing chosen yet), Arabic for any other value.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(localized(newBase));
    }

    private static Context localized(Context context) {
        String language = LASession.getInstance().getLanguage(context);
        Locale locale = language.equals("English") || language.equals("Nolang") ? Locale.ENGLISH : new Locale("ar");
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
