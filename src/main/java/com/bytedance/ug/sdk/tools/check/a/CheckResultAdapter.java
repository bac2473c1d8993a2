/*
 * Shows the check items of one SDK in a RecyclerView, one TextView row each. updateData swaps the
 * SDK key and the item list. Each bind asks CheckDataManager for that item's latest result, so
 * rows show the current result whenever they are rebound.
 */
package com.bytedance.ug.sdk.tools.check.a;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ug.sdk.tools.check.api.model.CheckItem;
import com.bytedance.ug.sdk.tools.check.api.model.CheckItemResult;
import com.bytedance.ug.sdk.tools.check.b.CheckDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per check item: its name, level and description, and the last result reported for it
 * (green success, red failure, grey not yet checked).
 */
public class CheckResultAdapter extends RecyclerView.Adapter<CheckResultAdapter.ItemHolder> {

    /**
     * Not final, because updateData can point the adapter at another SDK's results.
     */
    private String sdkKey;
    private final List<CheckItem> items = new ArrayList<>();

    public CheckResultAdapter(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void updateData(String sdkKey, List<CheckItem> checkItems) {
        this.sdkKey = sdkKey;
        items.clear();
        // A null list leaves the adapter empty. No notify call is made here, so rows change only
        // once the caller notifies the adapter.
        if (checkItems != null) {
            items.addAll(checkItems);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // This is 8 dp in pixels: at density 2.0 it is 16 px, and the int cast truncates any
        // fraction.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        CheckItem item = items.get(position);
        // The result is looked up on every bind and matched by the item's class name; it is null
        // when nothing was reported.
        CheckItemResult result = CheckDataManager.getInstance().getLastResult(sdkKey, item.getClassName());
        StringBuilder text = new StringBuilder();
        // For example, a failure with id 3 gives "Foo [HIGH]\nwhat to check\n失败(3): timeout".
        text.append(item.getClassName())
                .append(" [").append(item.getCheckLevel()).append("]\n")
                .append(item.getDesc());
        int color;
        if (result == null) {
            text.append("\n未检测");
            color = Color.GRAY;
        } else if (result.isSuccess()) {
            text.append("\n成功: ").append(result.getMessage());
            color = Color.rgb(0, 128, 0);
        } else {
            text.append("\n失败(").append(result.getId()).append("): ").append(result.getMessage());
            color = Color.RED;
        }
        holder.textView.setText(text);
        holder.textView.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ItemHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
