/*
 * Each test signs a seed member in through Members, builds the screen directly or opens it from
 * the previous one, and waits with AppRun.idleUntil until the replies have filled the views.
 * Member 1001 supplies the full data: points, the expiry note, redeemed vouchers in two tabs,
 * vouchers and transactions. Member 1004, with nothing stored, checks that each screen hides its
 * figures or shows its empty panel instead.
 */
package com.ixtator.ansarsmile.member;

import static com.ixtator.ansarsmile.AppRun.app;
import static com.ixtator.ansarsmile.member.Members.row;
import static com.ixtator.ansarsmile.member.Members.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.*;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Points, redeemed vouchers, vouchers and transactions of seed member 1001 (read only), and the
 * same screens for 1004, who has none of them.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * The points screen reads the barcode from the "barcode" extra.
     */
    private static PointsActivity points(String barcode) {
        Intent intent = new Intent(app(), PointsActivity.class).putExtra("barcode", barcode);
        return Robolectric.buildActivity(PointsActivity.class, intent).setup().get();
    }

    private static void assertBarcode(ImageView image) {
        // The image must hold a BitmapDrawable, or the cast fails the test.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** Each tab's list once its reply is in, or null where the tab shows its empty panel. */
    private static RecyclerView[] tabs(RedeemHistoryActivity history) {
        // One entry per tab, in the order the fragment manager lists them.
        RecyclerView[] lists = new RecyclerView[2];
        AppRun.idleUntil(() -> {
            List<Fragment> tabs = history.getSupportFragmentManager().getFragments();
            for (int i = 0; i < tabs.size(); i++) {
                View view = tabs.get(i).getView();
                // A visible empty panel makes the entry null; otherwise the list counts as ready
                // only once its adapter is set.
                boolean empty = view.findViewById(R.id.redeem_list_empty).getVisibility() == View.VISIBLE;
                lists[i] = empty ? null : view.findViewById(R.id.redeem_recycler_view);
                if (!empty && lists[i].getAdapter() == null)
                    return false;
            }
            // Both tab fragments must exist before the wait ends.
            return tabs.size() == 2;
        });
        return lists;
    }

    @Test
    public void pointsThenRedeemedVouchersInBothTabs() {
        Members.signIn(Members.AHMED);
        PointsActivity screen = points("2900000010017");
        View coupons = screen.findViewById(R.id.btn_my_coupons);
        // Waits until the coupons button is shown and both the message and the point value are
        // filled.
        AppRun.idleUntil(() -> coupons.getVisibility() == View.VISIBLE && !text(screen, R.id.message_txt).isEmpty()
                && !text(screen, R.id.point_value).isEmpty());
        assertBarcode(screen.findViewById(R.id.barcode_image));
        assertEquals("1235", text(screen, R.id.point_value));
        // Matches the rate in the message: 1235 points × 25 / 500 = 61.75 AED.
        assertTrue(text(screen, R.id.point_description).startsWith("= 61.75AED"));
        assertEquals("Earn 1 point for every AED 1 you spend and get an AED 25 voucher for every 500 points.",
                text(screen, R.id.message_txt));
        assertEquals("150 points will expire on 31-12-2039", text(screen, R.id.expiry_point_info));
        // The button text spans two lines.
        assertEquals("You have 2 vouchers\nRedeem it now", text(screen, R.id.btn_my_coupons));

        coupons.performClick();
        RedeemHistoryActivity history = AppRun.openNext(screen);
        RecyclerView[] lists = tabs(history);
        assertEquals(2, lists[0].getAdapter().getItemCount());
        View first = row(lists[0], 0);
        assertEquals("25", text(first, R.id.point_value));
        assertEquals("9900000000011", text(first, R.id.txt_barcode));
        // Voucher rows show the date as "31, Dec 2039", while the points screen uses "31-12-2039".
        assertEquals("31, Dec 2039", text(first, R.id.expiry_date));
        assertBarcode(first.findViewById(R.id.barcode_image));
        assertEquals(2, lists[1].getAdapter().getItemCount());
        assertEquals("9900000000035", text(row(lists[1], 0), R.id.txt_barcode));
        assertEquals("9900000000042", text(row(lists[1], 1), R.id.txt_barcode));
    }

    @Test
    public void voucherOpensItsView() {
        Members.signIn(Members.AHMED);
        // Built without extras; the member comes from the session.
        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        RecyclerView list = vouchers.findViewById(R.id.coupan_recycle_view);
        AppRun.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        VoucherViewActivity voucher = AppRun.openNext(vouchers);
        assertEquals("AED 25 off on groceries above AED 150", text(voucher, R.id.voucher_view_description));
        assertEquals("8800000001012", text(voucher, R.id.voucher_view_barcode_text));
        assertBarcode(voucher.findViewById(R.id.voucher_view_barcode_image));
        voucher.findViewById(R.id.image_back).performClick();
        // The back image starts the voucher list again, and the test expects exactly that.
        assertEquals(VoucherActivity.class.getName(), shadowOf(voucher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transactionRows() {
        Members.signIn(Members.AHMED);
        TransactionHistoryActivity history = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.transaction_history_recycler_view);
        AppRun.idleUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("INV-2025-000871", text(first, R.id.title));
        // Transaction dates use the dd-MM-yyyy display form.
        assertEquals("14-02-2025", text(first, R.id.date));
        assertEquals("245.75", text(first, R.id.total_bill_amount));
    }

    /** 1004 has no points, no expiry note, no vouchers and no purchases; Arabic shows the Arabic message. */
    @Test
    public void memberWithNothingSeesEmptyScreens() {
        Members.signIn(Members.LAILA);
        // Set after signIn, which has just chosen English, so Arabic wins.
        LASession.getInstance().setLanguage(app(), "Arabic");
        PointsActivity screen = points("2900000010048");
        // For this member the expiry note is hidden once the reply is in, so that is part of the
        // wait.
        AppRun.idleUntil(() -> !text(screen, R.id.message_txt).isEmpty()
                && screen.findViewById(R.id.expiry_point_info).getVisibility() == View.GONE);
        assertEquals("0", text(screen, R.id.point_value));
        assertTrue(text(screen, R.id.message_txt).startsWith("اكسب نقطة"));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_my_coupons).getVisibility());

        // Built directly, since the coupons button that would open it stays hidden for this
        // member.
        RecyclerView[] lists = tabs(Robolectric.buildActivity(RedeemHistoryActivity.class).setup().get());
        assertNull(lists[0]);
        assertNull(lists[1]);

        TransactionHistoryActivity history = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        View empty = history.findViewById(R.id.transaction_history_list_empty);
        // With no purchases the empty panel appears and the totals row stays hidden.
        AppRun.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.transaction_history_total_layout).getVisibility());
    }
}
