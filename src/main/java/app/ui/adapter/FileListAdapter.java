/*
 * Lists files by name. Each row is inflated from item_pdf with the adapter's own Context, and
 * binding writes File.getName() of the item at that position into the row's text view. The list
 * passed at construction is read directly, so changes to it show up only after the caller notifies
 * the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.scanner.R;

import java.io.File;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder>{

    private Context mContext;
    private List<File> files;

    public FileListAdapter(Context mContext, List<File> files) {
        this.mContext = mContext;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        // Only the last path segment is shown, not the full path.
        holder.nameView.setText(files.get(position).getName());
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pdf, parent, false));
    }

    public class FileHolder extends RecyclerView.ViewHolder{
        public TextView nameView;

        public FileHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_file_name);
        }
    }

}
