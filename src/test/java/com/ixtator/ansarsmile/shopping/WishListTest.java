/*
 * Drives the shopping screens under Robolectric to check how a product reaches a wish list, how
 * the list and its items are shown and deleted, and how guests are turned away. Each test first
 * picks a member with Shop.session (-1 for a guest), then builds an activity directly or follows
 * the one a click starts through AppRun.openNext. Server replies arrive asynchronously, so the
 * tests poll with AppRun.idleUntil before asserting. The popup helper only returns once the
 * wish-list dialog's button shows the expected mode, so Create or Add is never clicked before the
 * member's lists have loaded.
 */
package com.ixtator.ansarsmile.shopping;

import static com.ixtator.ansarsmile.AppRun.app;
import static com.ixtator.ansarsmile.shopping.Shop.list;
import static com.ixtator.ansarsmile.shopping.Shop.row;
import static com.ixtator.ansarsmile.shopping.Shop.text;
import static com.ixtator.ansarsmile.shopping.Shop.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.MyCardActivity;
import com.ixtator.ansarsmile.activity.ProductViewActivity;
import com.ixtator.ansarsmile.activity.SearchProductActivity;
import com.ixtator.ansarsmile.activity.WishListActivity;
import com.ixtator.ansarsmile.activity.WishListTitleActivity;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Wish lists. Sara (1002) and Omar (1003), who start with none, are the only members whose lists change.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    /**
     * Member whose lists the first test creates and then empties; no other test here signs in as
     * this member.
     */
    private static final int SARA = 1002;

    /** Sara adds a product to a new list, opens her lists and that list's items, and deletes the item. */
    @Test
    public void addsToANewListOpensItAndDeletesTheItem() {
        Shop.session(SARA);
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        // The click on the first search result starts the product screen, which the next line
        // picks up as the search screen's next started activity.
        row(list(search, R.id.search_product_recycler_view), 0).performClick(); // the basmati rice
        ProductViewActivity product = AppRun.openNext(search);
        // Raises the quantity from 1 to 2, which is why the saved item later shows "2".
        product.findViewById(R.id.item_increment).performClick();
        // A member with no lists gets the popup in Create mode, so the test waits for that label
        // before typing a list name.
        Dialog popup = popup(product, "Create");
        ((EditText) popup.findViewById(R.id.list_name)).setText("Party");
        // With a name typed, this first tap creates the list; the popup then shows it as a
        // checkable row.
        popup.findViewById(R.id.btn_add).performClick();
        RecyclerView lists = list((RecyclerView) popup.findViewById(R.id.wishlist_item));
        row(lists, 0).findViewById(R.id.wish_list_check).performClick();
        // The same button, now in Add mode, sends the product to the checked list; success starts
        // another activity, so the test waits for that before reading the toast.
        popup.findViewById(R.id.btn_add).performClick();
        AppRun.idleUntil(() -> shadowOf(product).peekNextStartedActivity() != null);
        assertEquals("Product added successfully", ShadowToast.getTextOfLatestToast());

        SearchProductActivity back = AppRun.openNext(product);
        // For a signed-in member the home image in the search toolbar opens the list titles; the
        // guest case is checked in aGuestIsSentToSignIn.
        back.findViewById(R.id.search_product_toolbar).findViewById(R.id.image_home).performClick();
        WishListTitleActivity titles = AppRun.openNext(back);
        RecyclerView names = list(titles, R.id.wish_list_title_recycler_view);
        assertEquals(asList("Party"), texts(names, R.id.item_text));
        row(names, 0).findViewById(R.id.item_text).performClick();
        WishListActivity items = AppRun.openNext(titles);
        RecyclerView rows = list(items, R.id.wish_list_recycler_view);
        assertEquals(asList("Long grain aged basmati rice"), texts(rows, R.id.wish_list_description));
        assertEquals(asList("2"), texts(rows, R.id.item_quantity));

        // Deleting asks for confirmation in an AlertDialog, and only its positive button removes
        // the item.
        row(rows, 0).findViewById(R.id.cancel_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View empty = items.findViewById(R.id.wish_list_empty);
        // Removal finishes asynchronously; once no items remain, the empty view is shown and the
        // recycler is hidden.
        AppRun.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, items.findViewById(R.id.wish_list_recycler_view).getVisibility());
    }

    /** In Arabic too, Create makes the list and the popup then offers it (Omar, 1003). */
    @Test
    public void createsAListInArabic() {
        Shop.session(1003);
        // The language is set before rice builds the activity, so the popup's mode is compared
        // with the localised create string rather than "Create".
        LASession.getInstance().setLanguage(app(), "Arabic");
        ProductViewActivity product = rice();
        Dialog popup = popup(product, product.getString(R.string.create));
        ((EditText) popup.findViewById(R.id.list_name)).setText("رحلة");
        popup.findViewById(R.id.btn_add).performClick();
        // One row means the freshly created list is offered for checking.
        assertEquals(1, list((RecyclerView) popup.findViewById(R.id.wishlist_item)).getAdapter().getItemCount());
    }

    /** The quantity of a product steps up and down but never below 1. */
    @Test
    public void quantityNeverGoesBelowOne() {
        // A guest session, since the quantity controls work without signing in.
        Shop.session(-1);
        ProductViewActivity product = rice();
        product.findViewById(R.id.item_increment).performClick();
        product.findViewById(R.id.item_decrement).performClick();
        // Trace: 1, up to 2, down to 1, and the second decrement leaves it at 1.
        product.findViewById(R.id.item_decrement).performClick();
        assertEquals("1", text(product, R.id.item_quantity));
    }

    /** A guest who asks for the wish lists, or to add to one, is sent to sign in. */
    @Test
    public void aGuestIsSentToSignIn() {
        Shop.session(-1);
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        // A guest tapping the toolbar's home image is redirected instead of seeing lists.
        search.findViewById(R.id.search_product_toolbar).findViewById(R.id.image_home).performClick();
        assertSignIn(search);
        ProductViewActivity product = rice();
        product.findViewById(R.id.txt_add_wishlist).performClick();
        assertSignIn(product);
    }

    /** Add with no list checked, or before the lists have come, only asks for one. */
    @Test
    public void addWithNoListCheckedAsksForOne() {
        Shop.session(1001); // Ahmed, who has two lists
        ProductViewActivity product = rice();
        product.findViewById(R.id.txt_add_wishlist).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Each of the two taps has nothing checked, giving the two toasts counted below; neither
        // starts an activity.
        popup.findViewById(R.id.btn_add).performClick(); // before his lists have come
        list((RecyclerView) popup.findViewById(R.id.wishlist_item));
        popup.findViewById(R.id.btn_add).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please select at least one item", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    /**
     * Builds the product screen straight from a JSON "product" extra, skipping search; product 1
     * has the same description the first test reads back from the wish list.
     */
    private static ProductViewActivity rice() {
        Intent intent = new Intent(app(), ProductViewActivity.class).putExtra("product",
                "{\"productId\":1,\"descriptionEng\":\"Long grain aged basmati rice\",\"price\":\"32.50\"}");
        return Robolectric.buildActivity(ProductViewActivity.class, intent).setup().get();
    }

    /** The wish-list popup, once the member's lists have put it in the given mode. */
    private static Dialog popup(ProductViewActivity product, String mode) {
        // The tap opens the wish-list dialog, which becomes Robolectric's latest dialog.
        product.findViewById(R.id.txt_add_wishlist).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView button = popup.findViewById(R.id.btn_add);
        // The button label switches once the member's lists arrive, so polling for it doubles as
        // waiting for the server.
        AppRun.idleUntil(() -> button.getText().toString().equals(mode));
        return popup;
    }

    /**
     * Checks that the screen's next started intent opens MyCardActivity with "from" set to
     * "signin"; it fails with a NullPointerException if nothing was started.
     */
    private static void assertSignIn(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MyCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signin", next.getStringExtra("from"));
    }
}
