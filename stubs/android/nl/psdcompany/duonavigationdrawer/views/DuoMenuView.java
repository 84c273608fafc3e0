// Stand-in for DuoMenuView of nl.psdcompany's duo-navigation-drawer, which no registry here serves:
// the header view given in the layout (its first child), then one view per adapter item.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Nothing here ever calls onFooterClicked, since this stub builds no footer view, unlike the
 * library's menu view, which has one; the header is simply whatever view the layout puts first.
 */
public class DuoMenuView extends LinearLayout {
    private OnMenuClickListener mOnMenuClickListener;
    private BaseAdapter mAdapter;

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public View getHeaderView() {
        return getChildAt(0);
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        mOnMenuClickListener = onMenuClickListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        getHeaderView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnMenuClickListener.onHeaderClicked();
            }
        });
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showOptions();
            }
        });
        showOptions();
    }

    private void showOptions() {
        removeViews(1, getChildCount() - 1);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View option = mAdapter.getView(i, null, this);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnMenuClickListener.onOptionClicked(position, mAdapter.getItem(position));
                }
            });
            addView(option);
        }
    }

    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }
}
