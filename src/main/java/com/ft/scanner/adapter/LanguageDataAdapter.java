/*
 * Shows LanguageBean items from BaseRecyclerAdapter's getItems() in a RecyclerView, one row per
 * language with its Chinese name. A tapped row's position goes to the OnLanguageSelectListener
 * passed to the constructor.
 */
package com.ft.scanner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.scanner.R;
import com.ft.scanner.bean.response.LanguageBean;

import app.core.base.BaseRecyclerAdapter;

@SuppressLint("NonConstantResourceId")
public class LanguageDataAdapter extends BaseRecyclerAdapter<LanguageBean, LanguageDataAdapter.ViewHolder> {

    private OnLanguageSelectListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.container)
        public ConstraintLayout constraintLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public LanguageDataAdapter(Context context, OnLanguageSelectListener listener) {
        super(context);
        this.listener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses item_language whatever the viewType. attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The listener later receives only this index, not the LanguageBean, so it must read the
        // item from the same list.
        LanguageBean language = getItems().get(position);
        viewHolder.tvName.setText(language.getChineseName());
        // position is captured at bind time. If items are inserted or removed without a rebind,
        // the tap reports the old position.
        viewHolder.constraintLayout.setOnClickListener(view -> onItemClick(position, view));

    }

    private void onItemClick(int pos, View view) {
        // The constructor does not check for null; a null listener makes taps do nothing.
        if (listener != null) {
            listener.onLanguageSelected(pos);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnLanguageSelectListener {
        void onLanguageSelected(int position);
    }

}
