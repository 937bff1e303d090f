/*
 * Gives every row of a RecyclerView one shared click listener. The helper registers for child
 * attach events and sets the listener on each row as it attaches. On a click it looks up the row's
 * holder and passes its adapter position and item id to the ItemClickListener. The listener may be
 * set or swapped at any time, since the field is read at click time.
 */
package app.common.core.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;

/**
 * Item clicks for a RecyclerView: every row attached to the list gets a click listener that
 * reports the row's adapter position and item id.
 */
public class RecyclerItemClickHelper {

    public interface ItemClickListener {
        /**
         * May throw ParseException; the helper logs it and the click is dropped.
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position, long id) throws ParseException;
    }

    private final RecyclerView recyclerView;
    private ItemClickListener itemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener == null) {
                return;
            }
            // v is always a row the helper set the listener on, so it is a direct child of
            // recyclerView.
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            int position = holder.getAdapterPosition();
            // A row that is being removed has no position any more.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            try {
                itemClickListener.onItemClick(recyclerView, v, position, holder.getItemId());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    private RecyclerItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public static RecyclerItemClickHelper attach(RecyclerView recyclerView) {
        return new RecyclerItemClickHelper(recyclerView);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
