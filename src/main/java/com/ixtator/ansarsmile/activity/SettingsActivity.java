package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.ThemesAdapter;
import com.ixtator.ansarsmile.model.Theme;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

import java.util.ArrayList;

/**
 * Settings screen. It opens the profile and lists the app's themes; a tapped theme is saved as
 * its number (position + 1) and the theme colours are applied again at once.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private TextView myProfile;
    private TextView themesTitle;
    private RecyclerView themesRecyclerView;
    /**
     * Entry i holds theme number i + 1.
     */
    private ArrayList<Theme> themes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initializeView();
        toolbarSetup(R.id.settings_toolbar);
        themesSetup();
        // Colours are applied from the saved theme once the themes are listed.
        applyThemeColours();
        myProfile.setOnClickListener(this);
    }

    private void initializeView() {
        myProfile = findViewById(R.id.settings_my_profile);
        themesTitle = findViewById(R.id.settings_themes_title);
        themesRecyclerView = findViewById(R.id.settings_themes_recycler);
    }

    /**
     * Builds the themes from the theme_names and theme_colors arrays; theme N is index N-1.
     */
    private void themesSetup() {
        String[] names = getResources().getStringArray(R.array.theme_names);
        String[] colors = getResources().getStringArray(R.array.theme_colors);
        themes.clear();
        // The loop stops at the shorter array, so an unmatched name or colour is dropped. For
        // example, 5 names and 4 colours give 4 themes.
        for (int i = 0; i < names.length && i < colors.length; i++) {
            Theme theme = new Theme();
            theme.setName(names[i]);
            theme.setColor(colors[i]);
            themes.add(theme);
        }
        ThemesAdapter themesAdapter = new ThemesAdapter(themes, this);
        themesAdapter.setOnItemClickListener(new ThemesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ThemesAdapter.ViewHolder item, int position) {
                // A holder being removed reports NO_POSITION (-1), which is no theme.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Position 0 saves theme 1 and position 2 saves theme 3, matching the array index
                // plus one.
                LASession.setTheme(SettingsActivity.this, position + 1);
                applyThemeColours();
            }
        });
        themesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        themesRecyclerView.setAdapter(themesAdapter);
    }

    // The CommonMethods helpers read the saved theme, so running them again recolours this screen;
    // the other screens pick the theme up when they are next created.
    private void applyThemeColours() {
        CommonMethods.navThemeSetup(myProfile, this);
        CommonMethods.textColorSetup(themesTitle, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_my_profile:
                // The profile needs a member; a guest is sent to sign in instead.
                if (LASession.getInstance().getUserId(this) == -1) {
                    Intent signIntent = new Intent(SettingsActivity.this, MyCardActivity.class);
                    signIntent.putExtra("from", "signin");
                    startActivity(signIntent);
                } else {
                    Intent profileIntent = new Intent(SettingsActivity.this, MyProfileActivity.class);
                    profileIntent.putExtra("from", "settings");
                    startActivity(profileIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
        // CLEAR_TOP without SINGLE_TOP recreates the dashboard, so it shows the theme chosen here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
