package com.ixtator.ansarsmile.shopping;

import static com.ixtator.ansarsmile.AppRun.app;
import static com.ixtator.ansarsmile.shopping.Shop.lay;
import static com.ixtator.ansarsmile.shopping.Shop.list;
import static com.ixtator.ansarsmile.shopping.Shop.row;
import static com.ixtator.ansarsmile.shopping.Shop.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.SearchProductActivity;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.UserService;
import com.ixtator.ansarsmile.model.User;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The product search: pages on scroll, a search from three letters, the empty view. Products
 * priced under 2 (mineral water, bread, chewing gum) never show.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchProductTest {

    private SearchProductActivity search;
    private RecyclerView grid;

    @Before
    public void setUp() {
        // Searches run as a guest.
        Shop.session(-1);
        search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        grid = search.findViewById(R.id.search_product_recycler_view);
        // the first page (7 of 10 kept) is too short to fill the screen, so it brings the next
        AppRun.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 17);
    }

    @Test
    public void pagesOnAndSearches() {
        // At a phone height of 1920 px, scrolling to the end asks for the next page, which takes
        // the grid from 17 to 21.
        lay(grid, 1920).scrollBy(0, 10000);
        AppRun.idleUntil(() -> grid.getAdapter().getItemCount() == 21);
        assertEquals(asList("Long grain aged basmati rice", "Pure sunflower cooking oil", "Full cream fresh milk",
                "Soft premium dates", "Refreshing green tea bags", "Rich instant coffee", "Powder detergent for all fabrics"),
                texts(lay(grid, 20000), R.id.description).subList(0, 7));

        EditText text = search.findViewById(R.id.search_product_text);
        // Relaid at screen height, so the next scroll reaches the end again.
        lay(grid, 1920);
        text.setText("te"); // two letters empty the grid and ask for nothing
        // Scrolling with only two letters typed must not bring rows back.
        grid.scrollBy(0, 10000);
        assertEquals(0, grid.getChildCount());

        text.setText("fabric"); // still on its way when the next search is typed
        type("ter"); // also matches the mineral water, priced 1.00
        View loader = search.findViewById(R.id.avloader_search_product);
        AppRun.idleUntil(() -> loader.getVisibility() == View.GONE); // the page the scroll asked for
        // Only the "ter" search shows: the water is hidden, and the reply for "fabric" is not
        // mixed in.
        assertEquals(asList("Powder detergent for all fabrics", "Antibacterial hand soap"), texts(lay(grid, 20000), R.id.description));
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyView() {
        // "zzz" matches no product.
        type("zzz");
        View empty = search.findViewById(R.id.product_list_empty);
        AppRun.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The total row hides along with the grid.
        assertEquals(View.GONE, search.findViewById(R.id.search_product_total_layout).getVisibility());
    }

    /** Requests refused once Ahmed has signed in again elsewhere: the grid still pages, the filters still open. */
    @Test
    public void refusedFilterRequestsLeaveTheScreenWorking() throws IOException {
        // Requests now carry the key from a real sign-in.
        LASession.getInstance().setKey(app(), signIn());
        search.findViewById(R.id.filter).performClick();
        search.findViewById(R.id.category_view).performClick();
        RecyclerView categories = list(search, R.id.category_recycle_view);
        signIn(); // on another phone: the key on this one is refused from now on
        // Food is picked while the key is refused; the loader must still close.
        row(categories, 0).findViewById(R.id.item_text).performClick(); // Food
        View loader = search.findViewById(R.id.avloader_search_product);
        AppRun.idleUntil(() -> loader.getVisibility() == View.GONE);
        lay(grid, 1920).scrollBy(0, 10000);
        // Paging still works after the refusal.
        AppRun.idleUntil(() -> grid.getAdapter().getItemCount() == 21);

        search.findViewById(R.id.filter).performClick();
        search.findViewById(R.id.category_view).performClick();
        // The category list is asked for again, is refused again, and the loader must close.
        AppRun.idleUntil(() -> loader.getVisibility() == View.GONE);
        search.findViewById(R.id.list_back).performClick();
        search.findViewById(R.id.category_view).performClick();
        // After going back and reopening, the category panel must still show.
        assertEquals(View.VISIBLE, search.findViewById(R.id.category_layout).getVisibility());
    }

    /** Ahmed signs in, as on another phone; returns the key that sign-in hands out. */
    private static String signIn() throws IOException {
        User ahmed = new User();
        ahmed.setPhoneNumber("0501234567");
        ahmed.setPassword("ahmed123");
        return LARestAdapter.createServiceWithoutAuth(UserService.class, app()).login(ahmed).execute().body().getKey();
    }

    /** Types the text and waits for the list it brings. */
    private void type(String text) {
        // New results come with a new adapter, so the wait ends on a new adapter or on the empty
        // view.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        ((EditText) search.findViewById(R.id.search_product_text)).setText(text);
        AppRun.idleUntil(() -> grid.getAdapter() != before || search.findViewById(R.id.product_list_empty).getVisibility() == View.VISIBLE);
        // Laid out tall so every row is bound before its text is read.
        lay(grid, 20000);
    }
}
