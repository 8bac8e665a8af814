// Replacement of the maker's framework for this app: keeps the open activities so the app can close them all.
package cn.melvirio.aframework.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AtyManager {

    private static final AtyManager instance = new AtyManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AtyManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
