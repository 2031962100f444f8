/* Stand-in for the Meishe SDK's preview window (see NvsStreamingContext): a plain view. */
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
