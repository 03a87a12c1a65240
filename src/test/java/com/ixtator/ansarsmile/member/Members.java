package com.ixtator.ansarsmile.member;

import static com.ixtator.ansarsmile.AppRun.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.UserService;
import com.ixtator.ansarsmile.model.User;
import com.ixtator.ansarsmile.util.LASession;


import java.io.IOException;
import java.util.function.Consumer;

import retrofit2.Call;

/**
 * What the member tests share: a seed member signed in through the session, the rows of a list
 * and the profile the server now holds.
 */
final class Members {

    /**
     * This member's data is only read; profile writes go to LAILA.
     */
    static final int AHMED = 1001; // read-only
    static final int LAILA = 1004; // the one whose profile the tests change

    private Members() {
    }

    /** Starts the backend and signs the seed member in, in English, country 1. */
    static void signIn(int userId) {
        AppRun.startInEnglish();
        LASession s = LASession.getInstance();
        s.setUserId(app(), userId);
        // The mobile number, barcode and name match each member's seed data. Any id other than
        // 1001 gets 1004's values.
        s.setMobileNo(app(), userId == AHMED ? "0501234567" : "0563334445");
        s.setBarcode(app(), userId == AHMED ? "2900000010017" : "2900000010048");
        s.setUserName(app(), userId == AHMED ? "Ahmed" : "Laila");
        // The key is "key" plus the id, for example "key1004".
        s.setKey(app(), "key" + userId);
    }

    /** The row at the index, the list laid out on a tall phone-sized screen. */
    static View row(RecyclerView list, int index) {
        // The list is 5000 px tall so every row of these short lists is laid out. Because nothing
        // has scrolled, the child index equals the adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // This is null when the list has fewer rows than the index.
        return list.getChildAt(index);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The member's profile as the server holds it now. */
    static User stored(int userId) {
        // This is a synchronous call on the test thread and does not depend on the main looper.
        return call(service().getUserDetailsByUserId(userId));
    }

    /** Changes the member's profile on the server (1004 only: a write). */
    static void update(int userId, Consumer<User> change) {
        // The full stored profile is sent back, so fields the change leaves alone stay as they
        // are.
        User user = stored(userId);
        change.accept(user);
        call(service().saveUserProfile(user));
    }

    private static UserService service() {
        return LARestAdapter.createService(UserService.class, app());
    }

    private static <T> T call(Call<T> call) {
        try {
            // A non-2xx reply gives a null body rather than an exception.
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
