/*
 * Shows the given names in a plain list, without a title, inside a dialog. The caller builds it
 * with the list and must set an ItemListener before any row is tapped. onCreate builds the
 * ListView over that same list object. A tap passes the row's position and the name at that
 * position to the listener, and then the dialog closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A list of names to choose from: tapping a row reports its position and name to the
 * ItemListener and closes the dialog.
 */
public class SwListDialog extends Dialog {

    private final List<String> mList;
    private ItemListener mItemListener;

    public SwListDialog(@NonNull Context context, List<String> list) {
        super(context);
        mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is read from mList at the tapped position, so it matches the row the
                // adapter drew from the same list.
                mItemListener.click(position, mList.get(position));
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setItemListener(ItemListener itemListener) {
        mItemListener = itemListener;
    }

    public interface ItemListener {
        void click(int position, String name);
    }
}
