/*
 * Builds one item_collect row for each CollectName in the list it was given. Each row shows the
 * name without the underscore, the score with a trailing 分, the sex as 女 or 男, and the date text
 * unchanged. A tap reports the row's current adapter position to the listener, if one is set.
 */
package com.lb.naming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.naming.R;
import com.lb.naming.bean.CollectName;

import java.util.List;

/**
 * Rows of saved names. The list is held by reference, so the screen refills it and calls
 * notifyDataSetChanged.
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {

    public interface OnRecyclerItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final List<CollectName> names;
    /**
     * May stay null; taps are then ignored.
     */
    private OnRecyclerItemClickListener listener;

    public CollectAdapter(Context context, List<CollectName> names) {
        this.mContext = context;
        this.names = names;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public CollectName getItem(int position) {
        // No bounds check: the position must be one of the list's current indexes.
        return names.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound from it.
        return names == null ? 0 : names.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The click handler is set once, when the holder is created, and not in onBindViewHolder,
        // so recycled rows do not get extra handlers.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at the moment of the tap because the row may have moved
                // since it was bound. While it is unknown, such as during a pending layout, it is
                // NO_POSITION and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollectName item = names.get(position);
        // 李_明华 is shown as 李明华.
        String name = item.getName() == null ? "" : item.getName().replace("_", "");
        holder.tv_collect_name.setText(name);
        // The score text is shown as stored plus 分. For example, "85" becomes "85分", "85分" stays
        // "85分", and a null score becomes "" and shows "分".
        String score = item.getSorce() == null ? "" : item.getSorce();
        holder.tv_collect_score.setText(score.endsWith("分") ? score : score + "分");
        // Only 1 shows 女; any other value, 0 included, shows 男.
        holder.tv_collect_sex.setText(item.getSex() == 1 ? "女" : "男");
        holder.tv_collect_date.setText(item.getDate());
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding does no further view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_collect_name;
        TextView tv_collect_score;
        TextView tv_collect_sex;
        TextView tv_collect_date;

        ViewHolder(View itemView) {
            super(itemView);
            tv_collect_name = itemView.findViewById(R.id.tv_collect_name);
            tv_collect_score = itemView.findViewById(R.id.tv_collect_score);
            tv_collect_sex = itemView.findViewById(R.id.tv_collect_sex);
            tv_collect_date = itemView.findViewById(R.id.tv_collect_date);
        }
    }
}
