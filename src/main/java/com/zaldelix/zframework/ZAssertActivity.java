package com.zaldelix.zframework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the assertion texts that ZActivities.showAssert has collected.
 */
public class ZAssertActivity extends Activity {

    /**
     * All texts reported so far, separated by ZActivities.showAssert.
     */
    public static String assertionText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The text is read once in onCreate, so texts added later show only when the activity
        // starts again.
        text.setText(assertionText);
        // This is 8 dp in pixels; a density of 2.0 gives 16 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);

        // The ScrollView lets a long assertion text be read in full.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
