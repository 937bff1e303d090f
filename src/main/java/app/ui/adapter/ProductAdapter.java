/*
 * Shows VIP product cards with single selection. Tapping a card calls selectItem, which marks only
 * that member as chosen and redraws, then notifies the ItemSelectListener registered through
 * setOnItemClickListener. onBindViewHolder reads each member's chosen flag, the login state from
 * LoginManager and discountEnabled to pick the background, colors, promotion label and shown
 * price. It sizes cards to a third of the screen when there are exactly three.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.scanner.R;
import com.ft.scanner.bean.response.VipProduct;

import app.ui.toast.DensityUtils;
import app.utils.PriceUtils;
import app.files.LoginManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    private final List<VipProduct.Member> members;
    private final Context context;
    private ItemSelectListener listener;
    /**
     * When true and the user is not a member, 20 is added to each displayed price.
     */
    private boolean discountEnabled;

    public ProductAdapter(List<VipProduct.Member> list, Context context, boolean discountEnabled) {
        this.members = list;
        this.context = context;
        this.discountEnabled = discountEnabled;
    }

    /**
     * Selection is updated before the listener runs, so the listener sees the new chosen flags.
     */
    private void onItemClick(final int position, View v) {
        selectItem(position);

        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    public void selectItem(final int position) {
        // Re-selecting the chosen item skips the redraw; onItemClick still notifies the listener.
        if (members.get(position).isChosen)
            return;
        // Every member is rewritten, so after this loop only the member at position is chosen.
        for (int i = 0; i < members.size(); i++) {
            members.get(i).isChosen = (position == i);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int i) {
        VipProduct.Member member = members.get(i);
        // With three products, each card gets an equal share of the screen width less 44 dp. For
        // example, a 1080 px screen where 44 dp is 132 px gives 316 px per card. Other counts keep
        // the layout's width.
        if (members.size() == 3) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.container.getLayoutParams();
            params.width = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(44.0F)) / 3;
            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            holder.container.setLayoutParams(params);
        }

        // Reset to visible first, because a recycled holder may carry GONE from a previous row.
        holder.activityView.setVisibility(View.VISIBLE);
        // A non-empty discount wins. Otherwise non-members see activity and members see
        // member_activity, and the label is hidden when the matching text is empty.
        if(!TextUtils.isEmpty(member.discount)){
            holder.activityView.setText(context.getString(R.string.time_discount,member.discount));
        }else{
            if(!TextUtils.isEmpty(member.activity) && !LoginManager.isMember()){
                holder.activityView.setText(member.activity);
            }else  if(!TextUtils.isEmpty(member.member_activity) && LoginManager.isMember()){
                holder.activityView.setText(member.member_activity);
            }else{
                holder.activityView.setVisibility(View.GONE);
            }
        }


        // 设置UI
        if(member.isChosen){
            holder.container.setBackgroundResource(R.drawable.bg_product_sel);
            holder.priceView.setTextColor(Color.parseColor("#43A7A0"));
            holder.priceLabelView.setTextColor(Color.parseColor("#43A7A0"));
        }else{
            holder.container.setBackgroundResource(R.drawable.bg_product_nor);
            holder.priceView.setTextColor(Color.parseColor("#333333"));
            holder.priceLabelView.setTextColor(Color.parseColor("#333333"));
        }

        float price;

        int discount = 0;
        // The 20 is added only for non-members and only when discountEnabled; members see the
        // parsed price unchanged.
        if(discountEnabled && !LoginManager.isMember()){
            discount = 20;
        }
        // member.price must parse as a float. A price that takes the whole-number branch is
        // truncated to an int and printed without a decimal point, so "30" with discount 20 shows
        // 50; other prices print the float sum.
        price  = Float.parseFloat(member.price);
        if(PriceUtils.isWholeNumber(price)){
            BigDecimal bigDecimal = BigDecimal.valueOf(price);
            holder.priceView.setText(String.valueOf(bigDecimal.setScale(0, RoundingMode.DOWN).intValue() + discount));
        }else{
            holder.priceView.setText(String.valueOf(price + discount));
        }
        holder.prePriceView.setText(context.getString(R.string.time_pre_price, member.prePrice));
        // The strike-through flag is ORed in so the paint keeps its other flags.
        holder.prePriceView.getPaint().setFlags(holder.prePriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Falls back from name to title, and to an empty label when both are empty.
        String showName = "";
        if(!TextUtils.isEmpty(member.name)){
            showName = member.name;
        }else if(!TextUtils.isEmpty(member.title)){
            showName = member.title;
        }
        holder.titleView.setText(showName);
        // The bound index i is captured; any selection change redraws all rows, which rebinds
        // fresh listeners.
        holder.itemView.setOnClickListener(v -> onItemClick(i,v));
    }

    @Override
    @NonNull
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ProductHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView priceView;
        public TextView priceLabelView;
        public TextView prePriceView;
        public TextView activityView;
        public RelativeLayout container;

        private ProductHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_product_tv_title);
            priceView = itemView.findViewById(R.id.item_product_tv_price);
            priceLabelView = itemView.findViewById(R.id.item_product_tv_price_label);
            prePriceView = itemView.findViewById(R.id.item_product_tv_pre_price);
            activityView = itemView.findViewById(R.id.item_product_tv_act);
            container = itemView.findViewById(R.id.item_product_layout_container);
        }
    }

    public void setOnItemClickListener(ItemSelectListener listener) {
        this.listener = listener;
    }


    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

}
