/*
 * Drives the shopping screens as a guest: setUp runs Shop.session(-1) before each test. Screens
 * are linked by clicking rows and building the started activity with AppRun.openNext. Shop.list
 * waits for each list's reply and lays it out tall enough that every row is bound before rows are
 * read. riceAndGrains opens one product list directly with the extras the sub-category screen
 * sends, and filter opens FilterActivity from it. The tests cover browsing, filtering, an empty
 * result, opening a product, image reuse on a rebound row, and chosen pieces surviving a rebind.
 */
package com.ixtator.ansarsmile.shopping;

import static com.ixtator.ansarsmile.AppRun.app;
import static com.ixtator.ansarsmile.shopping.Shop.list;
import static com.ixtator.ansarsmile.shopping.Shop.row;
import static com.ixtator.ansarsmile.shopping.Shop.text;
import static com.ixtator.ansarsmile.shopping.Shop.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.FilterActivity;
import com.ixtator.ansarsmile.activity.ProductViewActivity;
import com.ixtator.ansarsmile.activity.ShoppingCategoryActivty;
import com.ixtator.ansarsmile.activity.ShoppingSubCategoryActivity;
import com.ixtator.ansarsmile.activity.ShoppingViewProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Shopping by category: a category to its products, a filter on them, one product opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    @Before
    public void setUp() {
        // -1 leaves the session without a user, so every screen here sees a guest.
        Shop.session(-1);
    }

    @Test
    public void browsesACategoryToItsProducts() {
        ShoppingCategoryActivty shop = Robolectric.buildActivity(ShoppingCategoryActivty.class).setup().get();
        row(list(shop, R.id.shopping_recycler_view), 0).performClick(); // Food
        ShoppingSubCategoryActivity food = AppRun.openNext(shop);
        row(list(food, R.id.category_recycler_view), 0).performClick(); // Rice & Grains
        ShoppingViewProductActivity products = AppRun.openNext(food);

        // The title names the category, not the chosen sub-category.
        assertEquals("Food", text(products, R.id.view_product_title));
        assertEquals(asList("Basmati Rice 5kg", "Sunflower Oil 1.8L", "Premium Dates 1kg", "Natural Honey 500g", "Tomato Paste"),
                texts(list(products, R.id.view_product_recycler_view), R.id.description));
    }

    @Test
    public void filtersTheProductsByABrand() {
        FilterActivity filter = filter();
        // In the filter list, row 0 is Category and row 1 is Brand.
        row(list(filter, R.id.filter_recycle_view), 1).performClick(); // Brand
        row(list(filter, R.id.filter_item_recycle_view), 1).findViewById(R.id.item_text).performClick(); // Golden Farm
        ShoppingViewProductActivity products = AppRun.openNext(filter);

        // After filtering, the title shows the chosen value.
        assertEquals("Golden Farm", text(products, R.id.view_product_title));
        // The brand's list includes Fresh Milk and Orange Juice and lacks Sunflower Oil, unlike
        // the Rice & Grains list above.
        assertEquals(asList("Basmati Rice 5kg", "Fresh Milk 1L", "Premium Dates 1kg", "Natural Honey 500g", "Tomato Paste", "Orange Juice 1L"),
                texts(list(products, R.id.view_product_recycler_view), R.id.description));
    }

    /** A choice with no products (the category Toys) shows the empty view instead of the list. */
    @Test
    public void noProductsShowTheEmptyView() {
        FilterActivity filter = filter();
        row(list(filter, R.id.filter_recycle_view), 0).performClick(); // Category
        row(list(filter, R.id.filter_item_recycle_view), 4).findViewById(R.id.item_text).performClick(); // Toys
        ShoppingViewProductActivity products = AppRun.openNext(filter);

        View empty = products.findViewById(R.id.view_product_list_empty);
        // The empty view shows only after the reply arrives, so the test waits for it.
        AppRun.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, products.findViewById(R.id.view_product_recycler_view).getVisibility());
    }

    @Test
    public void opensAProductOfTheShop() {
        ShoppingViewProductActivity products = riceAndGrains();
        row(list(products, R.id.view_product_recycler_view), 0).performClick();
        // Tapping a product row starts ProductViewActivity for that product.
        ProductViewActivity product = AppRun.openNext(products);

        assertEquals("Long grain aged basmati rice", text(product, R.id.DescriptionLabelData));
        // For a guest, the product screen hides the wishlist button and the quantity row.
        assertEquals(View.GONE, product.findViewById(R.id.add_to_wishlist_btn).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.qty_layout).getVisibility());
    }

    /** A row shown again for a category without an image (Fashion) drops the image of the one before (Food). */
    @Test
    public void categoryWithoutImageShowsTheDefaultImage() {
        RecyclerView list = list(Robolectric.buildActivity(ShoppingCategoryActivty.class).setup().get(), R.id.shopping_recycler_view);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView image = row.itemView.findViewById(R.id.product_image);
        AppRun.idleUntil(() -> { // Picasso hands the loaded image over after a short delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The wait ends once Food's own image has replaced the default, so the rebind below
            // has an image to drop.
            return shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.default_image;
        });
        // Binds position 2 into the holder already showing position 0, as recycling would.
        list.getAdapter().bindViewHolder(row, 2);
        assertEquals(R.drawable.default_image, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** The pieces chosen on a product are still chosen when the list binds its rows again. */
    @Test
    public void keepsTheChosenPiecesWhenTheRowsRebind() {
        RecyclerView list = list(riceAndGrains(), R.id.view_product_recycler_view);
        ((Spinner) row(list, 0).findViewById(R.id.piece_spinner)).setSelection(2);
        Shop.lay(list, 20000);
        // Idles so the spinner's selection callback runs before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 of the spinner shows as "3 Piece".
        assertEquals("3 Piece", ((TextView) row(list, 0).findViewById(R.id.piece_txt)).getText().toString());
        // Forces every row to bind again; the label must still show the chosen pieces afterwards.
        list.getAdapter().notifyDataSetChanged();
        Shop.lay(list, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 Piece", ((TextView) row(list, 0).findViewById(R.id.piece_txt)).getText().toString());
    }

    /** The products of Food / Rice & Grains, opened as the sub-category screen opens them. */
    private static ShoppingViewProductActivity riceAndGrains() {
        // The category travels as JSON with its id and English name; the sub-category goes as a
        // plain id.
        Intent intent = new Intent(app(), ShoppingViewProductActivity.class).putExtra("from", "SubCategory")
                .putExtra("Category", "{\"categoryId\":1,\"categoryNameEng\":\"Food\"}").putExtra("SubCategoryId", 11);
        return Robolectric.buildActivity(ShoppingViewProductActivity.class, intent).setup().get();
    }

    private static FilterActivity filter() {
        ShoppingViewProductActivity products = riceAndGrains();
        products.findViewById(R.id.view_product_filter).performClick();
        // The filter button on the product list is the way into FilterActivity.
        return AppRun.openNext(products);
    }
}
