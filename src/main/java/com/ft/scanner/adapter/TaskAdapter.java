/*
 * Shows saved tasks as rows with a name, a creation time, a cover image and a coloured type label,
 * and filters them by name. filter stores the keyword and rebuilds filteredTasks. While the
 * keyword is non-empty, both getItemCount and onBindViewHolder read from that list instead of the
 * full one. Tapping a row opens the screen for the task's type, and tapping the more icon hands
 * the task to the listener from setOptionClickListener. Task types 1 to 6 drive both the label and
 * the screen that opens.
 */
package com.ft.scanner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.ui.convert.ImgConvertScuActivity;
import com.ft.scanner.ui.convert.PDF2ImgResultActivity;
import com.ft.scanner.ui.convert.PDFConvertSucActivity;
import com.ft.scanner.ui.convert.Pic2ExcelDetailActivity;
import com.ft.scanner.ui.convert.Pic2TextDetailActivity;

import app.core.base.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NonConstantResourceId")
public class TaskAdapter extends BaseRecyclerAdapter<Task, TaskAdapter.ViewHolder> {

    /**
     * Formats the millisecond creation time as year/month/day with a 24-hour clock, using the
     * device's default locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    /**
     * Filled only by filter, so it reflects the items as they were when filter last ran.
     */
    private final List<Task> filteredTasks = new ArrayList<>();

    /**
     * A null or empty keyword means no filter is active.
     */
    private String keyword;

    public TaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // This must use the same keyword test as onBindViewHolder, or positions would index a list
        // of a different size.
        if (TextUtils.isEmpty(keyword)) {
            return super.getItemCount();
        } else {
            return filteredTasks.size();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers also change what is shown.
     */
    public List<Task> getFilteredTasks() {
        return filteredTasks;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Task task;
        if (!TextUtils.isEmpty(keyword)) {
            task = getFilteredTasks().get(position);
        } else {
            task = getItems().get(position);
        }

        holder.tvName.setText(task.getTaskName());
        holder.tvDate.setText(dateFormat.format(new Date(task.getCreateDate())));
        // Cover priority: type 5 always uses a fixed cover, then imagePath, then the first
        // picture, then the default cover. A failed load shows the default cover.
        if (task.getTaskType() == 5) {
            Glide.with(holder.itemView)
                    .load(R.drawable.pic_cover_task_pdf2word)
                    .error(R.drawable.icon_task_cover_default)
                    .into(holder.iv);
        } else if (!TextUtils.isEmpty(task.getImagePath())) {
            Glide.with(holder.itemView)
                    .load(task.getImagePath())
                    .error(R.drawable.icon_task_cover_default)
                    .into(holder.iv);
        } else {
            List<String> picList = task.getPicList();
            if (picList != null && !picList.isEmpty()) {
                Glide.with(holder.itemView)
                        .load(picList.get(0))
                        .error(R.drawable.icon_task_cover_default)
                        .into(holder.iv);
            } else {
                Glide.with(holder.itemView)
                        .load(R.drawable.icon_task_cover_default)
                        .into(holder.iv);
            }
        }

        // The task is captured per bind, so a recycled row opens the task it currently shows.
        holder.itemView.setOnClickListener(v -> onItemClick(task, v));

        bindTypeLabel(holder.tvType, task.getTaskType());

        holder.ivOption.setOnClickListener(v -> notifyOptionClick(task, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_file, parent, false));
    }

    private void onItemClick(Task task, View v) {
        openTaskDetail(task);
    }

    /**
     * If no listener is set, the tap on the more icon is ignored.
     */
    private void notifyOptionClick(Task task, View v) {
        if (listener != null) {
            listener.onOptionClick(task);
        }
    }

    /**
     * 按任务类型设置标签的背景、文字颜色和文字
     */
    private void bindTypeLabel(TextView tvType, int taskType) {
        // An unknown type leaves the label as it was from the row's last bind. Type 6 reuses the
        // background of type 1 but the text colour of type 2.
        switch (taskType) {
            case 1:
                tvType.setBackgroundResource(R.drawable.shape_file_type_img_text);
                tvType.setTextColor(tvType.getContext().getResources().getColor(R.color.text_color_img_text));
                tvType.setText("拍照识字");
                break;
            case 2:
                tvType.setBackgroundResource(R.drawable.shape_file_type_img_excel);
                tvType.setTextColor(tvType.getContext().getResources().getColor(R.color.text_color_img_excel));
                tvType.setText("表格识别");
                break;
            case 3:
                tvType.setBackgroundResource(R.drawable.shape_file_type_pdf_img);
                tvType.setTextColor(tvType.getContext().getResources().getColor(R.color.text_color_pdf_img));
                tvType.setText("PDF转图片");
                break;
            case 4:
                tvType.setBackgroundResource(R.drawable.shape_file_type_img_pdf);
                tvType.setTextColor(tvType.getContext().getResources().getColor(R.color.text_color_img_pdf));
                tvType.setText("图片转PDF");
                break;
            case 5:
                tvType.setBackgroundResource(R.drawable.shape_file_type_pdf_word);
                tvType.setTextColor(tvType.getContext().getResources().getColor(R.color.text_color_pdf_word));
                tvType.setText("PDF转WORD");
                break;
            case 6:
                tvType.setBackgroundResource(R.drawable.shape_file_type_img_text);
                tvType.setTextColor(tvType.getContext().getResources().getColor(R.color.text_color_img_excel));
                tvType.setText("拍照翻译");
                break;
        }
    }

    /**
     * 点击了Item，按任务类型打开此Task记录
     */
    private void openTaskDetail(Task task) {
        // Types 1 and 6 open the same screen. For type 3 the picture list must really be an
        // ArrayList, or the cast throws ClassCastException. Any other type does nothing on tap.
        switch (task.getTaskType()) {
            case 1:
            case 6:
                Pic2TextDetailActivity.launch(getContext(), task);
                break;
            case 2:
                Pic2ExcelDetailActivity.start(getContext(), task);
                break;
            case 3:
                PDF2ImgResultActivity.startList(getContext(), (ArrayList<String>) task.getPicList(), task.getPdfPath(), true);
                break;
            case 4:
                ImgConvertScuActivity.start(getContext(), task);
                break;
            case 5:
                PDFConvertSucActivity.start(getContext(), task);
                break;
        }
    }

    /**
     * Matching is a case-sensitive substring test on the task name, and every task name must be
     * non-null. For example, with the names "Invoice A", "Receipt" and "Invoice B", the keyword
     * "Invoice" keeps two rows, but "invoice" keeps none and shows an empty list. A null or empty
     * keyword clears the filter and shows every item.
     */
    public void filter(String keyword) {
        filteredTasks.clear();
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            for (Task task : getItems()) {
                if (task.getTaskName().contains(keyword)) {
                    filteredTasks.add(task);
                }
            }
        }
        // A full refresh is used because the filter can change both the number of rows and which
        // task sits at each position.
        notifyDataSetChanged();
    }

    public interface OnOptionClickListener {
        void onOptionClick(Task task);
    }

    private OnOptionClickListener listener;

    public void setOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the five views of one task row, filled by ButterKnife.bind when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_task_file_iv)
        public ImageView iv;
        @BindView(R.id.item_task_file_tv_name)
        public TextView tvName;
        @BindView(R.id.item_task_file_tv_date)
        public TextView tvDate;
        @BindView(R.id.item_task_file_iv_more)
        public ImageView ivOption;
        @BindView(R.id.item_task_file_tv_type)
        public TextView tvType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
