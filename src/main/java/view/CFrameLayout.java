/*
 * FrameLayout that passes its context, attributes and style attribute straight through to
 * FrameLayout.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CFrameLayout extends FrameLayout {

    public CFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
