/*
 * Binds a list of MingZi entries to card views, drawing rows from its own pool of inflated item
 * views instead of the view the AdapterView hands back. getView appends one pooled view per miss,
 * treats positions 0 to 4 as a setup phase and records the starting X, Y and rotation of the
 * position-0 view. notifyDataSetChanged puts that pose back on the front view when four are
 * pooled, while removeConvertView and reSetNameList shrink or empty the pool and restart setup.
 */
package com.lb.naming.test;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lb.naming.R;
import com.lb.naming.bean.MingZi;
import com.lb.naming.bean.Zi;
import com.lb.naming.view.PWTextView;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter {
    private Context mContext;
    private List<MingZi> mzs;
    private List<Zi> fname;
    /**
     * Pooled item views indexed by position; addConvertView appends to it and removeConvertView
     * drops its front entry.
     */
    private List<View> mConvertViews = new ArrayList<View>();
    /**
     * Becomes true once position 4 is built during setup; until then each miss appends a view and
     * reads index position.
     */
    private boolean isInit = false;
    /**
     * While true, getView reads the pool without appending another view.
     */
    public boolean isAdding = false;
    public boolean isPro = false;

    /**
     * Pose of the position-0 view right after inflation, which notifyDataSetChanged restores on
     * the front view.
     */
    private float x = 0;
    private float y = 0;
    private float rotate;

    public CardAdapter(Context context, List<MingZi> mzs, List<Zi> fname) {
        mContext = context;
        this.mzs = mzs;
        this.fname = fname;
    }

    public CardAdapter(Context context, List<MingZi> mzs, List<Zi> fname,boolean isPro) {
        mContext = context;
        this.mzs = mzs;
        this.fname = fname;
        this.isPro=isPro;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getCount() {
        return mzs.size();
    }

    @Override
    public Object getItem(int i) {
        return mzs.get(i);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        Log.i("zzz", position + ":" + System.currentTimeMillis());
        View convertView = null;
        // If the pool is shorter than the position, it grows. Otherwise each position uses its own
        // index.
        if (mConvertViews.size() <= position) {
            if (!isInit) {
                addConvertView(viewGroup);
                convertView = mConvertViews.get(position);
                if (position == 4)
                    isInit = true;
                else if (position == 0) {
                    x = convertView.getX();
                    y = convertView.getY();
                    rotate = convertView.getRotation();
                }
            } else {
                // The view is inflated and pooled here on the calling thread, so get finds it.
                if (!isAdding) {
                    isAdding = true;
                    addConvertView(viewGroup);
                    isAdding = false;
                }
                // With four views pooled, position 4 appends a fifth view yet reads index 3, the
                // fourth.
                convertView = mConvertViews.get(position == 4 ? 3 : position);
            }
        } else {
            convertView = mConvertViews.get(position);
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            Log.i("zzz", position + ":" + System.currentTimeMillis());
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_name_sorce = convertView.findViewById(R.id.tv_name_sorce);
            viewHolder.pwtv_name = convertView.findViewById(R.id.pwtv_name);
            viewHolder.tv_jx = convertView.findViewById(R.id.tv_jx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String jx;
        // The default style is set first so a reused view that showed the top grade loses that
        // background and text color.
        viewHolder.tv_jx.setBackgroundResource(R.mipmap.jx);
        viewHolder.tv_jx.setTextColor(0xff8e4449);
        int sorce = mzs.get(position).getSorce();
        viewHolder.tv_name_sorce.setText("评分：" + sorce + "分");
        // Scores of 81 and up give 大 吉 with its own background, 76 to 80 give 中 吉, 71 to 75 give 小
        // 吉, 65 to 70 give 末 吉, and lower scores give 凶; for example, 80 yields 中 吉 because each
        // test is strict except the one at 65.
        if(sorce > 80 ){
            jx="大 吉";
            viewHolder.tv_jx.setBackgroundResource(R.mipmap.bg_pro_ji);
            viewHolder.tv_jx.setTextColor(0xff7a5b1c);
        }else if(sorce > 75) {
            jx="中 吉";
        }else if(sorce>70){
            jx="小 吉";
        }else if(sorce>=65){
            jx="末 吉";
        }else{
            jx="凶";
        }
        viewHolder.tv_jx.setText(jx);
        viewHolder.pwtv_name.setName(fname, mzs.get(position));
        Log.i("zzz", position + ":" + mzs.get(position).getName());
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only with exactly four pooled views is the front view returned to its saved pose, its
        // animation listener removed, and its delete and check icons hidden before the redraw.
        if (mConvertViews.size() == 4) {
            mConvertViews.get(0).setX(x);
            mConvertViews.get(0).setY(y);
            mConvertViews.get(0).setRotation(rotate);
            mConvertViews.get(0).animate().setListener(null);
            mConvertViews.get(0).findViewById(R.id.iv_item_del).setAlpha(0);
            mConvertViews.get(0).findViewById(R.id.iv_item_check).setAlpha(0);
        }
        super.notifyDataSetChanged();
    }


    class ViewHolder {
        TextView tv_name_sorce, tv_jx;
        PWTextView pwtv_name;

    }

    /**
     * Reopens setup so the next miss appends again; on an empty pool nothing changes.
     */
    public void removeConvertView() {
        if (mConvertViews.size() > 0) {
            mConvertViews.remove(0);
            isInit = false;
        }
    }

    public void addConvertView(ViewGroup viewGroup) {
        // Inflated with the parent for layout params but not attached, since the AdapterView
        // attaches whatever getView returns.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tv_name_sorce = convertView.findViewById(R.id.tv_name_sorce);
        viewHolder.pwtv_name = convertView.findViewById(R.id.pwtv_name);
        viewHolder.tv_jx = convertView.findViewById(R.id.tv_jx);
        convertView.setTag(viewHolder);
        mConvertViews.add(convertView);
    }


    public void reSetNameList() {
        // The pool is emptied before notifying, so the four-view reset is skipped and every row is
        // rebuilt from new views.
        mConvertViews.clear();
        isInit = false;
        notifyDataSetChanged();
    }

}
