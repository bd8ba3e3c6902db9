/*
 * A ViewPager that also carries the page view last in use for the viewer. Both constructors pass
 * straight through; the second one serves inflation from layout XML.
 */
package com.mivorio.dev803141.app1046457;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The page view last in use; the viewer clears it when another page is selected. */
    public View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
