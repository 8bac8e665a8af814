// Replacement of the maker's framework for this app: a title bar that an activity puts above its content.
package cn.melvirio.aframework.titlebar;

import android.view.View;

public abstract class BaseTitlebar {

    public interface OnClickMenuListener {
        void onClickMenu(View view);
    }

    /**
     * The bar's root view, added by the activity.
     */
    public abstract View getView();
}
