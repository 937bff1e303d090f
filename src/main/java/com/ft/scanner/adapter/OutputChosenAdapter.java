/*
 * Shows a list of output formats and turns a tap on a row into one callback on the listener given
 * to setListener. Each row has an icon, a label and a VIP badge. onBindViewHolder reads the item
 * at the row's position and picks the icon, label and click handler from the item's type. The
 * badge depends on both the item's VIP flag and the user's VIP state. A click before any listener
 * is set, or after it is set to null, does nothing.
 */
package com.ft.scanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.scanner.R;
import com.ft.scanner.bean.OutputChoose;

import app.core.base.BaseRecyclerAdapter;
import app.files.VipManager;

public class OutputChosenAdapter extends BaseRecyclerAdapter<OutputChoose, OutputChosenAdapter.ViewHolder> {

    public OutputChosenAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes straight into the list held by BaseRecyclerAdapter, so it must be below
        // that list's size.
        OutputChoose item = getItems().get(position);
        // Visibility is set on every bind, not only when shown, so a recycled row does not keep
        // the badge of the item it showed before.
        holder.ivVip.setVisibility(item.isVipFun() ? View.VISIBLE : View.GONE);

        // VIP users never see the badge, even on VIP functions: this check runs after the item
        // check and overrides it.
        if (VipManager.isVip()){
            holder.ivVip.setVisibility(View.GONE);
        }

        // There is no default case, so an item whose type matches no constant keeps the icon,
        // label and click handler its row had from an earlier bind.
        switch (item.getType()) {
            case OutputChoose.TYPE_WORD:
                holder.iv.setImageResource(R.drawable.icon_output_word);
                holder.tv.setText("Word");
                // The Word row goes through notifyWordClick, which does the same null check that
                // the other rows do inline.
                holder.itemView.setOnClickListener(v -> notifyWordClick(v));
                break;
            case OutputChoose.TYPE_TXT:
                holder.iv.setImageResource(R.drawable.icon_output_txt);
                holder.tv.setText("Txt");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listener is read when the click happens, not at bind time, so a listener
                        // set after the rows are bound still gets the clicks.
                        if (listener != null) {
                            listener.onTxtClick();
                        }
                    }
                });
                break;
            case OutputChoose.TYPE_IMAGE:
                holder.iv.setImageResource(R.drawable.icon_output_pic);
                holder.tv.setText("图片");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageClick();
                        }
                    }
                });
                break;
            case OutputChoose.TYPE_EXCEL:
                holder.iv.setImageResource(R.drawable.icon_fun_excel);
                holder.tv.setText("Excel");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onExcelClick();
                        }
                    }
                });
                break;
            case OutputChoose.TYPE_PDF:
                holder.iv.setImageResource(R.drawable.icon_fun_pic2pdf);
                holder.tv.setText("PDF");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPdfClick();
                        }
                    }
                });
                break;

            case OutputChoose.TYPE_TEXT:
                holder.iv.setImageResource(R.drawable.icon_detail_copy);
                holder.tv.setText("文本");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTextClick();
                        }
                    }
                });
                break;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the row's layout params be read.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_output_choose, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_output_choose_iv)
        public ImageView iv;
        @BindView(R.id.item_output_choose_tv)
        public TextView tv;
        @BindView(R.id.item_output_choose_iv_vip)
        public ImageView ivVip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void notifyWordClick(View v) {
        if(listener != null) {
            listener.onWordClick();
        }
    }

    /**
     * One method for each type handled in onBindViewHolder; a new type needs a case there and a
     * method here.
     */
    public interface OutputChosenListener {
        void onWordClick();

        void onTxtClick();

        void onImageClick();

        void onExcelClick();

        void onPdfClick();

        void onTextClick();
    }

    /**
     * There is at most one listener, and each setListener call replaces the previous one.
     */
    private OutputChosenListener listener;

    public void setListener(OutputChosenListener listener) {
        this.listener = listener;
    }
}
