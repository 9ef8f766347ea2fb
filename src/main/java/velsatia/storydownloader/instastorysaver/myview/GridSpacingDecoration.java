/*
 * Builder reads the spacing from dimension resources and the colour from a colour resource, and
 * build creates a decoration that cannot change afterwards. getItemOffsets gives each item its
 * gaps from its column and row. onDraw then fills those gaps around every visible child with the
 * colour. A colour of 0 skips drawing, which leaves the gaps transparent.
 */
package velsatia.storydownloader.instastorysaver.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a grid (or a list, as a grid of one column) and paints the gaps in a colour.
 * Columns share the horizontal spacing so that every cell keeps the same width. Without edges the
 * grid has no spacing on its outer sides, except under the last row when showLastLine is set.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private final boolean showLastLine;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    private GridSpacingDecoration(Builder builder) {
        this.horizontalSpacing = builder.horizontalSpacing;
        this.verticalSpacing = builder.verticalSpacing;
        this.includeEdge = builder.includeEdge;
        this.showLastLine = builder.showLastLine;
        this.paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item without an adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // These defaults treat any layout that is not a grid as one column, where each position is
        // its own row.
        int spanCount = 1;
        int column = 0;
        int row = position;
        int lastRow = state.getItemCount() - 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            column = lookup.getSpanIndex(position, spanCount);
            // The span group index is the row. Asking the lookup, rather than dividing position by
            // spanCount, keeps rows right when an item spans several columns.
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);
        }
        if (includeEdge) {
            // With edges, spacing 12 and 3 columns: column 0 gets left 12 and right 4, column 1
            // gets 8 and 8, and column 2 gets 4 and 12. Each cell loses 16 in total, and every
            // inner gap is 4+8 or 8+4, which is 12.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets top spacing. Rows below it are separated by the bottom
            // spacing of the row above.
            outRect.top = row == 0 ? verticalSpacing : 0;
        } else {
            // Without edges, spacing 12 and 3 columns: column 0 gets left 0 and right 8, column 1
            // gets 4 and 4, and column 2 gets 8 and 0. Each cell loses 8 and each inner gap is 12.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            outRect.top = 0;
        }
        // The last row's bottom gap is dropped only when showLastLine is false, and the builder
        // defaults it to true.
        outRect.bottom = row == lastRow && !showLastLine ? 0 : verticalSpacing;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // 0 is the builder's default when no colour resource is set.
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include the decoration offsets and margins. The four rects below are
            // therefore the gap strips: full-height strips on the left and right, and top and
            // bottom strips between the child's sides.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            canvas.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            canvas.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            canvas.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpacing;
        private int verticalSpacing;
        private int color;
        private boolean includeEdge;
        /**
         * Defaults to true, so the last row keeps its bottom gap unless it is turned off.
         */
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param dimenId a dimension resource
         */
        public Builder setHorizontalSpacing(int dimenId) {
            // The spacing is stored in pixels, so both getItemOffsets and onDraw work in pixels.
            this.horizontalSpacing = context.getResources().getDimensionPixelSize(dimenId);
            return this;
        }

        /**
         * @param dimenId a dimension resource
         */
        public Builder setVerticalSpacing(int dimenId) {
            this.verticalSpacing = context.getResources().getDimensionPixelSize(dimenId);
            return this;
        }

        /**
         * @param colorId a colour resource
         */
        public Builder setColorResource(int colorId) {
            this.color = ContextCompat.getColor(context, colorId);
            return this;
        }

        public Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridSpacingDecoration build() {
            return new GridSpacingDecoration(this);
        }
    }
}
