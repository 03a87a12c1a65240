/*
 * Lays out seven fixed-height cells in a RecyclerView using GridLayoutManager and
 * ItemSpacingDecoration with edges included. From each child's bounds it checks that every gap
 * between columns and rows, and the left, right, top and bottom margins, equal the spacing, and
 * that cell widths differ by at most one pixel.
 */
package com.ixtator.ansarsmile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.util.ItemSpacingDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Grids as the screens set them up (MultiCountry 3 x 15, SearchProduct 2 x 15, lists 1 x 10, edges included). */
@RunWith(RobolectricTestRunner.class)
public class GridSpacingTest {

    @Test
    public void gapsAndEdgesEqualSpacingAndCellsShareTheWidth() {
        checkGrid(3, 15);
        checkGrid(2, 15);
        checkGrid(1, 10);
    }

    private void checkGrid(int spanCount, int spacing) {
        // Each grid gets a fresh activity, so decorations from an earlier call cannot pile up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, spanCount));
        grid.addItemDecoration(new ItemSpacingDecoration(spanCount, spacing, true));
        grid.setAdapter(new Cells());
        activity.setContentView(grid);
        // At 600 px wide with 3 columns and spacing 15, four gaps take 60 px and leave 180 px per
        // cell. Two columns leave 555 px, or 277.5 each, which is the one-pixel case. One column
        // with spacing 10 leaves 580 px.
        int width = 600;
        grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, width, 2000);

        String label = spanCount + " x " + spacing + ": ";
        // The 2000 px height fits all seven rows even with one column (7 × 65 + 15 = 470 px), so
        // every cell is a laid-out child.
        assertEquals(7, grid.getChildCount());
        int cellWidth = grid.getChildAt(0).getWidth();
        for (int i = 0; i < 7; i++) {
            View cell = grid.getChildAt(i);
            int column = i % spanCount;
            // Whole pixels: a spacing the columns can't share evenly may leave one pixel over.
            assertTrue(label + "width of cell " + i, Math.abs(cell.getWidth() - cellWidth) <= 1);
            if (column == 0)
                assertEquals(label + "left edge", spacing, cell.getLeft());
            else
                assertEquals(label + "gap before cell " + i, spacing, cell.getLeft() - grid.getChildAt(i - 1).getRight());
            if (column == spanCount - 1)
                assertEquals(label + "right edge", spacing, width - cell.getRight());
            // The first row is measured from the grid's top. Later rows are measured from the
            // bottom of the cell one row above in the same column.
            int top = i < spanCount ? 0 : grid.getChildAt(i - spanCount).getBottom();
            assertEquals(label + "gap above cell " + i, spacing, cell.getTop() - top);
            // Cell 6 is the last, and with 3 or 2 columns it sits alone in a partial row.
            // getDecoratedBottom includes the bottom inset, so subtracting the view bottom
            // isolates it.
            if (i == 6)
                assertEquals(label + "bottom edge", spacing, grid.getLayoutManager().getDecoratedBottom(cell) - cell.getBottom());
        }
    }

    /** Seven plain cells, so the last row is not full. */
    private static class Cells extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell = new View(parent.getContext());
            // MATCH_PARENT width lets the layout manager size each cell to its span. The fixed 50
            // px height keeps the row arithmetic predictable.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(cell) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Seven is a multiple of neither 2 nor 3.
            return 7;
        }
    }
}
