/*
 * Supplies a RecyclerView adapter base that keeps a context and an item list and sends the
 * matching change notification for each edit. The list passed to setItems is stored as given, so
 * edits made here change the caller's list too. Until setItems supplies a non-null list, the count
 * is 0 and addItem, addItems, removeItem and updateItem do nothing.
 */
package app.core.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	private Context context;
	/**
	 * Stored exactly as given by setItems, with no copy; null until then.
	 */
	private List<T> items;

	public BaseRecyclerAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public void addItem(T item) {
		if (items != null) {
			items.add(item);
			// The new item sits at the last index, for example position 3 after the list grows
			// from 3 to 4 items.
			notifyItemInserted(items.size() - 1);
		}
	}

	public void addItems(List<T> insertedItems) {
		if (items != null) {
			items.addAll(insertedItems);
			notifyDataSetChanged();
		}
	}

	public List<T> getItems() {
		return items;
	}

	public void removeItem(T item) {
		if (items != null) {
			// indexOf uses equals and finds only the first match; an item not in the list changes
			// nothing.
			int itemIndex = items.indexOf(item);
			if (itemIndex != -1) {
				notifyItemRemoved(itemIndex);
				items.remove(item);
			}
		}
	}

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void updateItem(T item) {
		if (items != null) {
			int itemIndex = items.indexOf(item);
			if (itemIndex != -1) {
				// This only notifies, so the element must already have been changed in place and
				// must still equal an item in the list.
				notifyItemChanged(itemIndex);
			}
		}
	}
}
