package com.drateno.sdk.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the cashier and share dialogs. It sits in a wrap_content dialog, so it measures every
 * row instead of scrolling inside one row's height.
 */
public class Yodo1CashierGridView extends GridView {

    public Yodo1CashierGridView(Context context) {
        super(context);
    }

    public Yodo1CashierGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Yodo1CashierGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode. AT_MOST with that size lets the grid take the height of all its
        // rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
