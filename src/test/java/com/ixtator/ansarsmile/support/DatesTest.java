/*
 * Checks the date text that app views build from server date strings. A purchase date goes through
 * Gson into a Product, is bound into a TransactionAdapter row, and the row's date text is read
 * back. A birth date is read from the date field of a MyProfileActivity built after LASession has
 * been filled for one user. That text is passed to DateUtil.formatdate to check that it returns
 * the server form.
 */
package com.ixtator.ansarsmile.support;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.MyProfileActivity;
import com.ixtator.ansarsmile.adapter.TransactionAdapter;
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.util.DateUtil;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The server's dates as the screens show them, and the birth date's way to the server and back. */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, ahead of every session write and activity build.
        AppRun.startInEnglish();
    }

    @Test
    public void transactionRowShowsPurchaseDayOfServerDate() {
        // The expected text is day-month-year with the time dropped. The second input also carries
        // milliseconds, so a fractional second must not break the result.
        assertEquals("31-12-2024", transactionDate("2024-12-31T21:17:45"));
        assertEquals("09-11-2024", transactionDate("2024-11-09T08:59:02.513"));
    }

    /**
     * Binds a single-product adapter at position 0 and returns what its date view shows. The
     * context is wrapped in AppTheme so the row layout inflates under the app theme.
     */
    private String transactionDate(String purchaseDate) {
        JsonObject json = new JsonObject();
        json.addProperty("purchaseDate", purchaseDate);
        json.addProperty("totalBillAmount", "17.25");
        Product product = new Gson().fromJson(json, Product.class);
        Context themed = new ContextThemeWrapper(context, R.style.AppTheme);
        TransactionAdapter adapter = new TransactionAdapter(new ArrayList<>(Arrays.asList(product)), themed);
        // A throwaway FrameLayout serves only as the parent for inflation; view type 0 is passed
        // as is.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(themed), 0);
        adapter.bindViewHolder((TransactionAdapter.ViewHolder) row, 0);
        return ((TextView) row.itemView.findViewById(R.id.date)).getText().toString();
    }

    /** Ahmed's server date (1990-05-14T00:00:00) shows as the picker's form, which saves back unchanged. */
    @Test
    public void profileShowsBirthDateInTheFormItSavesBack() {
        TextView dob = openProfile(1001, "0501234567", null);
        // The field can still be empty when setup returns, so the test idles until some text is
        // present before comparing.
        AppRun.idleUntil(() -> dob.getText().length() > 0);
        assertEquals("14-05-1990", dob.getText().toString());
        // Round trip: the shown "14-05-1990" goes back through formatdate as
        // "1990-05-14T00:00:00".
        assertEquals("1990-05-14T00:00:00", DateUtil.formatdate(dob.getText().toString()));
    }

    /** An empty field saves as the server's "no date", which the profile reads back as empty. */
    @Test
    public void emptyBirthDateTravelsAsNoDate() {
        String none = DateUtil.formatdate("");
        assertEquals("0001-01-01T00:00:00", none);
        // Sara's server record has no birth date either (read only here).
        TextView dob = openProfile(1002, "0559876543", none);
        TextView firstName = ((Activity) dob.getContext()).findViewById(R.id.txt_first_name);
        // The expected birth date is empty, so waiting on it would prove nothing. The first-name
        // field filling in is used as the sign that the profile has loaded.
        AppRun.idleUntil(() -> firstName.getText().length() > 0);
        assertEquals("", dob.getText().toString());
    }

    /**
     * Writes user id, mobile, name and a key of "key-" plus the id. A null savedDob skips setDob
     * and leaves any stored value as it was. Returns the profile's date-of-birth view.
     */
    private TextView openProfile(int userId, String mobile, String savedDob) {
        LASession session = LASession.getInstance();
        session.setUserId(context, userId);
        session.setMobileNo(context, mobile);
        session.setUserName(context, "User");
        session.setKey(context, "key-" + userId);
        if (savedDob != null)
            session.setDob(context, savedDob);
        Activity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        return profile.findViewById(R.id.txt_dob);
    }
}
