/*
 * Shows a list of CommentBean entries, each row inflated from item_comment and filled with a
 * circle-cropped avatar, the user name and the comment text. The list and Context are given at
 * construction, and rows are bound straight from that list by position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ft.scanner.R;
import com.ft.scanner.bean.CommentBean;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder>{


    private List<CommentBean> comments;
    private Context context;

    public CommentAdapter(List<CommentBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view rather than an exception.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder,  int position) {
        // The avatar URL is loaded with a circle crop; if loading fails, Glide shows icon_avatar
        // instead.
        Glide.with(context).load(comments.get(position).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.icon_avatar).into(holder.avatarView);
        holder.nameView.setText(comments.get(position).getUname());
        holder.contentView.setText(comments.get(position).getContent());
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows shift.
        return position;
    }

    public class CommentHolder extends RecyclerView.ViewHolder{
        public ImageView avatarView;
        public TextView nameView;
        public TextView contentView;

        private CommentHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding only sets content.
            avatarView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_user_name);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
