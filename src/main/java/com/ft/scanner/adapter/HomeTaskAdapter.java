/*
 * Feeds a list of saved Task records to an AdapterView as rows that show a cover image, the name,
 * the creation time and a coloured type label. getView reuses rows through the convertView tag,
 * picks a cover and attaches fresh click handlers. A row tap logs an event and opens the screen
 * for that task type; the more icon hands the task to the OnTaskOptionListener. The list is shared
 * by reference with the caller of setTasks and is changed in place.
 */
package com.ft.scanner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NonConstantResourceId")
public class HomeTaskAdapter extends BaseAdapter {


    /**
     * Null until setTasks runs. getCount then reports 0, so no rows are requested.
     */
    public List<Task> tasks;
    private OnTaskOptionListener optionListener;
    private Context context;

    public HomeTaskAdapter(Context context) {
        this.context = context;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    /**
     * The int overload of remove is used, so position is an index. A null list or an index outside
     * 0..size-1 is caught: a toast is shown and the rows are not refreshed.
     */
    public void removeTask(int position) {
        try {
            tasks.remove(position);
            this.notifyDataSetChanged();

        } catch (Exception e) {
            ToastUtils.showMessage("处理异常");
        }
    }

    /**
     * Used through the row's tag, not by a RecyclerView; itemView is the inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_home_task_file_tv_name)
        public TextView tvName;
        @BindView(R.id.item_home_task_file_tv_date)
        public TextView tvDate;
        @BindView(R.id.item_home_task_file_iv_more)
        public ImageView ivOption;
        @BindView(R.id.item_home_task_file_iv)
        public ImageView iv;
        @BindView(R.id.item_home_task_file_tv_type)
        public TextView tvType;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared by all rows of this adapter and used only in getView, with the device's default
     * locale and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift after removeTask or setTasks.
        return i;
    }


    private void openTaskDetail(Task task) {
        // Types 1 and 6 share one text-result screen. A type outside 1..6 opens nothing.
        switch (task.getTaskType()) {
            case 1:
            case 6://拍照识字 拍照翻译
                Pic2TextDetailActivity.launch(context, task);
                break;
            case 2:
                //表格识别
                Pic2ExcelDetailActivity.start(context, task);
                break;
            case 3:
                // This cast needs getPicList to return an ArrayList; any other List type throws
                // ClassCastException here.
                PDF2ImgResultActivity.startList(context, (ArrayList<String>) task.getPicList(), task.getPdfPath(), true);
                break;
            case 4:
                ImgConvertScuActivity.start(context, task);
                break;
            case 5:
                PDFConvertSucActivity.start(context, task);
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated only when the AdapterView has none to reuse. Its holder is kept as
        // the tag so later calls skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_task_file, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Task task = this.tasks.get(position);
        // Cover order: a non-empty imagePath, then the fixed PDF-to-Word cover for type 5, then
        // the first entry of picList, then the default cover. For example, a type 3 task with no
        // imagePath and picList [a, b] shows a.
        if (!TextUtils.isEmpty(task.getImagePath())) {
            Glide.with(holder.itemView).load(task.getImagePath()).error(R.drawable.icon_task_cover_default)
                    .into(holder.iv);
        } else {
            if (task.getTaskType() == 5) {//pdf转word
                Glide.with(holder.itemView).load(R.drawable.pic_cover_task_pdf2word).error(R.drawable.icon_task_cover_default)
                        .into(holder.iv);
            } else {
                List<String> picList = task.getPicList();
                if (picList != null && !picList.isEmpty()) {
                    Glide.with(holder.itemView).load(picList.get(0)).error(R.drawable.icon_task_cover_default)
                            .into(holder.iv);
                } else {
                    Glide.with(holder.itemView).load(R.drawable.icon_task_cover_default)
                            .into(holder.iv);
                }
            }
        }
        holder.tvName.setText(task.getTaskName());
        // getCreateDate is read as milliseconds since the epoch.
        holder.tvDate.setText(dateFormat.format(new Date(task.getCreateDate())));
        // Both listeners are set on every bind because rows are reused. Without this, a recycled
        // row would still open or act on its earlier task.
        holder.itemView.setOnClickListener(view -> onItemClick(task, view));
        bindTypeLabel(holder.tvType, task.getTaskType());
        holder.ivOption.setOnClickListener(view -> onOptionClick(task, view));
        return convertView;
    }

    private void onItemClick(Task task, View view) {
        StatisticsUtils.logEvent(context, "home_recent_file_click");
        openTaskDetail(task);
    }

    private void onOptionClick(Task task, View view) {
        if (optionListener != null) {
            optionListener.onOptionClicked(task);
        }
    }

    private void bindTypeLabel(TextView tvType, int taskType) {
        // Types 1 to 6 each set background, text colour and label together. Type 6 reuses the type
        // 1 background with the type 2 colour.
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
     * Keeps the caller's list itself, so later removeTask and replaceTask calls change that same
     * list. notifyDataSetChanged redraws every row.
     */
    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
        this.notifyDataSetChanged();
    }

    public void setOptionListener(OnTaskOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void replaceTask(int position, Task newTask) {
        try {
            // set needs an existing index. An out-of-range position or a null list is caught and
            // shown as a toast, leaving the rows unchanged.
            tasks.set(position, newTask);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            ToastUtils.showMessage("处理异常");
        }
    }

    public interface OnTaskOptionListener {
        void onOptionClicked(Task task);
    }
}
