package com.kr.sdk.overseaslibrary.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a vertical grid: rowSpacePx between rows and columnSpacePx
 * between columns, none around the outer edge. spanCount must match the GridLayoutManager.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mRowSpacePx;
    private final int mColumnSpacePx;

    public GridSpaceItemDecoration(int spanCount, int rowSpacePx, int columnSpacePx) {
        mSpanCount = spanCount;
        mRowSpacePx = rowSpacePx;
        mColumnSpacePx = columnSpacePx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        // Each cell gives up the same total width, so the columns stay equally wide. With two
        // columns and a 24px gap: left cell right=12, right cell left=12.
        outRect.left = column * mColumnSpacePx / mSpanCount;
        outRect.right = mColumnSpacePx - (column + 1) * mColumnSpacePx / mSpanCount;
        // Every row after the first is pushed down by the row gap.
        if (position >= mSpanCount) {
            outRect.top = mRowSpacePx;
        }
    }
}
