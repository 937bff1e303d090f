/*
 * Feeds a banner carousel with image pages built from SliderDatas.BannerBean items. onCreateHolder
 * builds a full-size, center-cropped ImageView, or a RoundedCornerView when rounded corners were
 * requested at construction. onBindView then loads either a bundled drawable or a remote URL into
 * that view with Glide. getItemViewType maps each page to its item's act_type, and replaceData
 * swaps the whole list in place and redraws.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.ui.widget.RoundedCornerView;
import com.ft.net.bean.response.SliderDatas;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

//* 自定义的适配器
public class BannerImageAdapter extends BannerAdapter<SliderDatas.BannerBean, BannerImageAdapter.ImageHolder> {
    private List<View> views = new ArrayList<>();
    /**
     * Fixed at construction; it selects the view class used for every page that onCreateHolder
     * creates.
     */
    private boolean useRoundCorner = false;
    private Context context;

    /**
     * Empties and refills the list the superclass reads, then redraws every page, so the adapter
     * keeps the same list object.
     */
    public void replaceData(List<SliderDatas.BannerBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public BannerImageAdapter(List<SliderDatas.BannerBean> mDatas, Context context) {
        super(mDatas);
        this.mDatas = mDatas;
        this.context = context;
        this.useRoundCorner = false;
    }
    public BannerImageAdapter(List<SliderDatas.BannerBean> mDatas, Context context, boolean useRoundCorner) {
        super(mDatas);
        this.mDatas = mDatas;
        this.context = context;
        this.useRoundCorner = useRoundCorner;
    }

    @Override
    public BannerImageAdapter.ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        if(!useRoundCorner){
            ImageView imageView = new ImageView(context);
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerImageAdapter.ImageHolder(imageView);
        }else{
            ImageView imageView = new RoundedCornerView(context);
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerImageAdapter.ImageHolder(imageView);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The pager position is first mapped to a data index with getRealPosition. The item's
        // act_type then becomes the view type passed to onCreateHolder, which builds the same kind
        // of view whatever the type.
        return getData(getRealPosition(position)).getAct_type();
    }

    @Override
    public void onBindView(BannerImageAdapter.ImageHolder imageHolder, SliderDatas.BannerBean myData, int position, int size) {

        // A positive local resource id wins; a value of 0 or less falls through to loading
        // getImgUrl.
        if (myData.getLocalRes() > 0) {
            Glide.with(imageHolder.imageView.getContext()).load(myData.getLocalRes()).into(imageHolder.imageView);
        } else {
            Glide.with(imageHolder.imageView.getContext()).load(myData.getImgUrl()).into(imageHolder.imageView);
        }
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
