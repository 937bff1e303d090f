/*
 * Displays images given as path strings. Each row is inflated from item_pdf_2_img_result, and
 * Glide loads the string at that position into its iv_content view using the adapter's Context.
 * The list passed to the constructor is read directly for both the count and binding.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ft.scanner.R;

import java.util.List;

public class ImageResultAdapter extends RecyclerView.Adapter<ImageResultAdapter.ImageHolder>{

    private Context mContext;
    private List<String> imagePaths;

    public ImageResultAdapter(Context mContext, List<String> mImgPaths) {
        this.mContext = mContext;
        this.imagePaths = mImgPaths;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // Glide loads off the main thread and replaces any earlier request on this recycled view.
        Glide.with(mContext).load(imagePaths.get(position)).into(holder.imageView);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pdf_2_img_result, parent, false));
    }

    public class ImageHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_content);
        }
    }



}
