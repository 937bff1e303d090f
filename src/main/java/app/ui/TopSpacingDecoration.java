/*
 * Gives every RecyclerView item, the first included, 15dp of space above it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.toast.DensityUtils;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public TopSpacingDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the top offset is set here; left, right and bottom keep what the superclass call
        // put there.
        outRect.top = DensityUtils.dp2px(15);
    }
}
