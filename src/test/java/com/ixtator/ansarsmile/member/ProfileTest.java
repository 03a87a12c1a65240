/*
 * Drives the profile screen through Robolectric with a seeded member from Members. editProfile
 * signs the member in, stores a gender, opens MyProfileActivity with the extra the drawer passes,
 * waits until the loaded details fill the locked form, then taps the floating button to unlock it.
 * editedProfileIsSaved changes the names, nationality and date of birth, saves, and checks that
 * the screen hands back to MainActivity with the stored user and the session name updated.
 * saveNeedsEveryField blanks one field and checks that no screen is started.
 */
package com.ixtator.ansarsmile.member;

import static com.ixtator.ansarsmile.AppRun.app;
import static com.ixtator.ansarsmile.member.Members.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.MainActivity;
import com.ixtator.ansarsmile.activity.MyProfileActivity;
import com.ixtator.ansarsmile.model.User;
import com.ixtator.ansarsmile.util.LASession;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile of seed member 1004, opened as the drawer opens it: viewed, edited and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The profile once the member's details have filled it, switched to editing. */
    private static MyProfileActivity editProfile() {
        Members.signIn(Members.LAILA);
        // Gender is written to the stored user before the screen opens; the save test expects it
        // to be unchanged afterwards.
        Members.update(Members.LAILA, user -> user.setGender("Female"));
        Intent intent = new Intent(app(), MyProfileActivity.class).putExtra("from", "mainActivity");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        EditText first = profile.findViewById(R.id.txt_first_name);
        // Loading is asynchronous. The wait needs the form still locked and a date already shown,
        // so the edit below starts from the member's loaded details.
        AppRun.idleUntil(() -> !first.isEnabled() && !text(profile, R.id.txt_dob).isEmpty());
        profile.findViewById(R.id.fab).performClick();
        assertTrue(first.isEnabled());
        return profile;
    }

    @Test
    public void editedProfileIsSaved() {
        MyProfileActivity profile = editProfile();
        assertEquals("05-03-1990", text(profile, R.id.txt_dob));
        ((EditText) profile.findViewById(R.id.txt_first_name)).setText("Layla");
        ((EditText) profile.findViewById(R.id.txt_last_name)).setText("Nasser-Ali");

        AutoCompleteTextView nationality = profile.findViewById(R.id.txt_nationality);
        nationality.setText("Jor");
        // Suggestions arrive asynchronously; the wait ends when typing "Jor" leaves exactly one
        // match.
        AppRun.idleUntil(() -> nationality.getAdapter() != null && nationality.getAdapter().getCount() == 1);
        assertEquals("Jordan", nationality.getAdapter().getItem(0));
        nationality.setText("Jordan");

        profile.findViewById(R.id.txt_dob).performClick();
        // The click adds the picker through a fragment transaction; running the pending ones makes
        // it findable by tag at once.
        profile.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) profile.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(picker.getDialog().isShowing());
        // Months are zero-based here, so 6 is July: 1992, 6, 9 shows as 09-07-1992 once OK is
        // tapped.
        picker.onDayOfMonthSelected(1992, 6, 9);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("09-07-1992", text(profile, R.id.txt_dob));

        profile.findViewById(R.id.btn_save).performClick();
        AppRun.idleUntil(() -> profile.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        User saved = Members.stored(Members.LAILA);
        assertEquals("Layla", saved.getFirstName());
        assertEquals("Nasser-Ali", saved.getLastName());
        assertEquals("Jordan", saved.getNationality());
        // The shown 09-07-1992 is stored as year-month-day with a midnight time.
        assertEquals("1992-07-09T00:00:00", saved.getDateOfBirth());
        assertEquals("Female", saved.getGender());
        assertEquals("Layla", LASession.getInstance().getUserName(profile));
    }

    @Test
    public void saveNeedsEveryField() {
        MyProfileActivity profile = editProfile();
        EditText last = profile.findViewById(R.id.txt_last_name);
        last.setText("");
        profile.findViewById(R.id.btn_save).performClick();
        assertNotNull(last.getError());
        // Lets queued work run before checking that the refused save started no screen.
        AppRun.idleUntil(() -> true);
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
