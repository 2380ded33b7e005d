// Stand-in for the LG framework's ActivityManagerEx, which an LG dual-screen device hands out as
// the activity service: it records the moves to another display, and tells which activity type
// the device side has put on top of each display type.
package android.app;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class ActivityManagerEx extends ActivityManager {
    private final Map<Integer, Integer> mTopActivityTypes = new HashMap<>();
    private int mMovedToDisplay = -1;

    public ActivityManagerEx(Context context, Handler handler) {
        super(context, handler);
    }

    public void moveToDisplayEx(int display) {
        mMovedToDisplay = display;
    }

    public boolean isMatchingActivityInTop(int displayType, int activityType) {
        Integer top = mTopActivityTypes.get(displayType);
        return top != null && top == activityType;
    }

    // The device side

    public int getMovedToDisplay() {
        return mMovedToDisplay;
    }

    public void setTopActivityType(int displayType, int activityType) {
        mTopActivityTypes.put(displayType, activityType);
    }
}
