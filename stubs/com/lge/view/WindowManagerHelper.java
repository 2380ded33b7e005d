// Stand-in for the LG dual-screen SDK's WindowManagerHelper: adds a view to the given display.
package com.lge.view;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowManagerHelper {
    public static void addView(View view, WindowManager.LayoutParams params, Display display, Window window) {
        Context context = window.getContext().createDisplayContext(display);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
    }
}
