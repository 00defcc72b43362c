/*
 * Binds each saved measurement record to an item row. The row shows the name, title, formatted
 * date, hh:mm:ss duration and the average, minimum and maximum values, plus a checkbox whose
 * visibility and tick follow the record's state (0 hidden, 1 shown, 2 shown and ticked). Ticking
 * the box writes the state back into the record, and tapping a row forwards the record to an
 * optional click listener.
 */
package app.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import app.settings.HistoryModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obnerio.net.decibelmeter.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *
 * 测量后记录的adapter
 *
 *
 */


public final class RecordAdapter extends BaseQuickAdapter<HistoryModel, BaseViewHolder> {
    @Nullable
    public OnItemClickListener itemClickListener;


    public RecordAdapter(@NotNull ArrayList<HistoryModel> data) {
        super(R.layout.item_layout, data);

    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull HistoryModel item) {

        holder.setText(R.id.position, item.getPositionName());
        holder.setText(R.id.title, item.getTitle());
        // The time value is taken as epoch milliseconds and printed in the device's default
        // date-time style.
        holder.setText(R.id.time, SimpleDateFormat.getDateTimeInstance().format(new Date(item.getTime())));

        //将持续时间转化为hh:mm:ss格式
        String duration= String.format("%02d:", item.getDuration()/3600)+String.format("%02d:", item.getDuration()%3600/60)+ String.format("%02d", item.getDuration()%3600%60);
        // Example: a duration of 3725 gives 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, so it
        // shows as 01:02:05. Hours above 99 widen past two digits.
        holder.setText(R.id.duration, duration);

        holder.setText(R.id.avg_db, String.valueOf(item.getAvg()));
        holder.setText(R.id.min_db, String.valueOf(item.getMin()));
        holder.setText(R.id.max_db, String.valueOf(item.getMax()));

        CheckBox checkbox = holder.getView(R.id.checkbox);
        //先移除复用前的监听，避免setChecked触发上一个条目的回调
        checkbox.setOnCheckedChangeListener(null);
        switch (item.getState()) {
            case 0:
                //正常模式下隐藏复选框，INVISIBLE仍占位置
                checkbox.setVisibility(View.INVISIBLE);
                checkbox.setChecked(false);
                break;
            case 1:
                //编辑模式下显示复选框
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setChecked(false);
                break;
            case 2:
                //编辑模式下显示复选框并且勾选
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setChecked(true);
                break;
            // Any other state leaves the recycled checkbox's visibility and tick as they were.
            default:
                break;
        }
        // The listener is attached only after setChecked, so the tick applied above does not write
        // back into the record. Checking marks the record 2, and every other change sets 1.
        checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            //选中了进行标记
            if (isChecked && item.getState() != 2) {
                item.setState(2);
            } else {
                item.setState(1);
            }
        });


         holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }
    public final void setItemClickListener(@NotNull OnItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    /**
     * 声明一个内部类的点击事件接口，并且声明该方法
     */
    public interface OnItemClickListener {
        void onItemClick(@NotNull HistoryModel item);
    }
}
