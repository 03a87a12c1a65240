/*
 * The tests drive the dashboard through Robolectric against the backend replacement, waiting with
 * AppRun.idleUntil for network replies before asserting. Member tests sign in through Members
 * first, and one of them changes the stored profile so it can see the dashboard write the device
 * token back. Screens the dashboard starts are opened with AppRun.openNext, and dialogs are found
 * through Robolectric's list of shown dialogs.
 */
package com.ixtator.ansarsmile.member;

import static com.ixtator.ansarsmile.AppRun.app;
import static com.ixtator.ansarsmile.member.Members.row;
import static com.ixtator.ansarsmile.member.Members.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.*;
import com.ixtator.ansarsmile.api.Constant;
import com.ixtator.ansarsmile.util.LASession;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The dashboard as member 1004 (its token update writes) and as a guest, and what a guest opens
 * from it: the promotions and the terms.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Searches every dialog shown so far for one still showing whose content holds the view id;
     * returning null when there is none lets it serve as an idleUntil condition.
     */
    private static Dialog shown(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null)
                return d;
        return null;
    }

    private static MainActivity dashboard(boolean fromSplash) {
        AppRun.startInEnglish();
        Intent intent = new Intent(app(), MainActivity.class);
        // Only the launch test passes true; the others open the dashboard without this extra.
        if (fromSplash)
            intent.putExtra("from", "splash");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Waits on the looper until the click has dismissed the dialog.
        AppRun.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void launchShowsPromotionsPopupNoUpdateAndSendsToken() {
        Members.signIn(Members.LAILA);
        // The stored key is set to "stale" first, so the later wait can only pass once the
        // dashboard has written its saved token to the server.
        Members.update(Members.LAILA, user -> user.setAppDeviceKey("stale"));
        MainActivity main = dashboard(true);
        ViewPager slider = main.findViewById(R.id.slider_pager);
        // Three replies must be in: the slider pages, the promotions popup and the web version
        // "3.3", the version the final loop relies on to expect no update dialog.
        AppRun.idleUntil(() -> slider.getAdapter() != null && shown(R.id.popup_image) != null
                && "3.3".equals(LASession.getInstance().getVersionFromWeb(main)));
        String token = LASession.getInstance().getSavedRefToken(main);
        // The stored profile is serialised with Gson and its appDeviceKey is compared as JSON with
        // the token the session holds.
        AppRun.idleUntil(() -> new JsonPrimitive(token).equals(
                new Gson().toJsonTree(Members.stored(Members.LAILA)).getAsJsonObject().get("appDeviceKey")));

        assertEquals(4, slider.getAdapter().getCount());
        slider.setCurrentItem(2);
        LinearLayout dots = main.findViewById(R.id.lmg_dots);
        assertEquals(4, dots.getChildCount());
        // After moving to page 2 the dot at index 2 turns white while the others, checked at index
        // 0, stay black.
        assertEquals(Color.WHITE, ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        Dialog popup = shown(R.id.popup_image);
        assertEquals("Welcome to Ansar Smile! See this week's offers.", ((TextView) popup.findViewById(R.id.title_txt)).getText().toString());
        popup.findViewById(R.id.close_icon).performClick();
        assertFalse(popup.isShowing());
        // Any AlertDialog among the shown dialogs would be an update prompt, since the popup is a
        // plain Dialog.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse("no update dialog at the same version", d instanceof AlertDialog);
    }

    @Test
    public void exitDialogTilesAndShop() {
        Members.signIn(Members.LAILA);
        MainActivity main = dashboard(false);
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the dialog; the screen must stay open.
        tap(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.findViewById(R.id.left_top_layout).performClick();
        Intent points = shadowOf(main).getNextStartedActivity();
        assertEquals(PointsActivity.class.getName(), points.getComponent().getClassName());
        // The barcode passed on is the one signIn stored for member 1004.
        assertEquals("2900000010048", points.getStringExtra("barcode"));
        main.findViewById(R.id.left_bottom_layout).performClick();
        assertEquals(LocationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.shop_layout).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.example/en/", shop.getDataString());

        main.onBackPressed();
        // Confirming the exit starts the home screen.
        tap((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void sliderTimerEndsWithTheScreen() throws InterruptedException {
        AppRun.startInEnglish();
        // Threads are recorded before setup so that only new ones named "Timer-", the default
        // names of java.util.Timer threads, count as the slider timer.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(t -> before.contains(t) || !t.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        main.destroy();
        Thread timer = timers.iterator().next();
        // After the screen is destroyed the timer thread must end within two seconds.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void promotionsOfACategoryPdfAndViewer() {
        // No member is signed in here, so this is the guest path.
        MainActivity main = dashboard(false);
        main.findViewById(R.id.right_top_layout).performClick();
        PromotionCategoryActivity categories = AppRun.openNext(main);
        RecyclerView list = categories.findViewById(R.id.promotion_recycler_view);
        AppRun.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Weekly Offers", text(row(list, 0), R.id.promotion_text));
        row(list, 0).performClick();

        PromotionActivity promotions = AppRun.openNext(categories);
        RecyclerView grid = promotions.findViewById(R.id.promotion_recycler_view);
        AppRun.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();
        Intent pdf = shadowOf(promotions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals(Constant.API_BASE + "/uploads/promotions/weekly_offer.pdf", pdf.getDataString());
        // With activity checking on, a view intent that no installed app resolves throws, which
        // leads the second click to the toast; checking is switched off again afterwards.
        shadowOf(promotions.getApplication()).checkActivities(true); // no PDF viewer on this device
        row(grid, 0).performClick();
        assertEquals("No app on this device can open the PDF", ShadowToast.getTextOfLatestToast());
        shadowOf(promotions.getApplication()).checkActivities(false);

        row(grid, 1).performClick();
        PromotionViewActivity viewer = AppRun.openNext(promotions);
        ViewPager pager = viewer.findViewById(R.id.promotion_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The second row opens the viewer on its own page, index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void termsFromTheDrawer() {
        MainActivity main = dashboard(false);
        ((NavigationView) main.findViewById(R.id.main_drawer)).getMenu().performIdentifierAction(R.id.menu_terms, 0);
        TermsAndConditionsActivity terms = AppRun.openNext(main);
        WebView web = terms.findViewById(R.id.webView1);
        // Waits until the terms have been loaded into the web view.
        AppRun.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<html><body>Ansar Smile loyalty programme: terms and conditions<br>1. Membership"));
        // No literal backslash-n may remain; line breaks appear as <br>, as the prefix above
        // shows.
        assertFalse(html, html.contains("\\n"));
    }
}
