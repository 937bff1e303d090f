/*
 * Adds horizontal space around every RecyclerView item.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.toast.DensityUtils;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public HorizontalSpacingDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Sets 4dp on each side of every item, the first and last included, so neighbouring items
        // end up 8dp apart. The top and bottom keep what the superclass call set.
        outRect.right = DensityUtils.dp2px(4);
        outRect.left = DensityUtils.dp2px(4);
    }
}
