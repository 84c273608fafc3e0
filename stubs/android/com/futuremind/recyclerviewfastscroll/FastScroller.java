// Stand-in for com.futuremind's recyclerview-fastscroll, which no registry here serves: a bubble that shows
// the section title of the list's top item while the list scrolls (no draggable handle).
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class FastScroller extends TextView {

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View top = recyclerView.getChildAt(0);
                if (top != null && recyclerView.getAdapter() instanceof SectionTitleProvider) {
                    setText(((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(recyclerView.getChildAdapterPosition(top)));
                }
            }
        });
    }
}
