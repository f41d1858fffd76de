/*
 * Builds one plain TextView cell per string of a fixed array, creating cells in code and reusing
 * recycled ones, and redraws every visible cell whenever the highlighted index changes. Only one
 * index is highlighted at a time; any value that matches no position, such as the starting -1,
 * leaves every cell in the normal style.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The cells of a choice grid (print settings, question tags): one text each; the cell chosen with
 * Selected(position) is drawn highlighted, Selected(-1) leaves none highlighted.
 */
public class GridViewAdapter extends BaseAdapter {
    private static final int SELECTED = Color.parseColor("#1E88E5");
    private static final int NORMAL = Color.parseColor("#EEEEEE");

    private final Context mContext;
    private final String[] mItems;
    /**
     * Starts at -1, so no cell is highlighted until Selected is first called.
     */
    private int mSelected = -1;

    public GridViewAdapter(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    /** Highlights the cell at position (-1: none). */
    public void Selected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter returns is a TextView, so a recycled
        // convertView is one too.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(mContext);
            // 36 dp turned into pixels for the display; at density 2.0 the cell is 72 px tall.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, mContext.getResources().getDisplayMetrics());
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        // Background, text colour and selected state are set on every bind, not only on creation,
        // because a recycled cell may still carry the highlight of the position it showed before.
        boolean selected = position == mSelected;
        GradientDrawable background = new GradientDrawable();
        // A 4 dp corner radius in pixels, e.g. 12 px at density 3.0.
        background.setCornerRadius(cell.getResources().getDisplayMetrics().density * 4);
        background.setColor(selected ? SELECTED : NORMAL);
        cell.setBackground(background);
        cell.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        cell.setSelected(selected);
        cell.setText(mItems[position]);
        return cell;
    }
}
