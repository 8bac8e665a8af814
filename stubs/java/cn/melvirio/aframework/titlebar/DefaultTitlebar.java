// Replacement of the maker's framework for this app: the title bar with back icon, centred title, menu text and divider.
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.R;

public class DefaultTitlebar extends BaseTitlebar {

    private final View view;
    public TextView tv_title;
    private final ImageView iv_back;
    private final TextView tv_menu;
    private final View v_line;

    private DefaultTitlebar(Activity activity) {
        view = activity.getLayoutInflater().inflate(R.layout.af_titlebar, null);
        tv_title = (TextView) view.findViewById(R.id.af_tv_title);
        iv_back = (ImageView) view.findViewById(R.id.af_iv_back);
        tv_menu = (TextView) view.findViewById(R.id.af_tv_menu);
        v_line = view.findViewById(R.id.af_v_line);
    }

    @Override
    public View getView() {
        return view;
    }

    public static class Builder {

        private final Activity activity;
        private final DefaultTitlebar titlebar;

        public Builder(Activity activity) {
            this.activity = activity;
            titlebar = new DefaultTitlebar(activity);
        }

        public Builder setTitle(String title) {
            titlebar.tv_title.setText(title);
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            titlebar.tv_title.setTextColor(color);
            return this;
        }

        public Builder setTitleBold() {
            titlebar.tv_title.setTypeface(Typeface.DEFAULT_BOLD);
            return this;
        }

        public Builder setTitlebarColor(@ColorInt int color) {
            titlebar.view.setBackgroundColor(color);
            return this;
        }

        /**
         * Shows the back icon; a tap on it acts as the back key.
         */
        public Builder setBackImage(@DrawableRes int resId) {
            titlebar.iv_back.setImageResource(resId);
            titlebar.iv_back.setVisibility(View.VISIBLE);
            titlebar.iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            return this;
        }

        public Builder setMenuText(String text) {
            titlebar.tv_menu.setText(text);
            titlebar.tv_menu.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMenuTextColor(@ColorRes int colorRes) {
            titlebar.tv_menu.setTextColor(ContextCompat.getColor(activity, colorRes));
            return this;
        }

        public Builder setMenuListener(final OnClickMenuListener listener) {
            titlebar.tv_menu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClickMenu(v);
                }
            });
            return this;
        }

        /**
         * Height of the divider under the bar in dp; 0 (the default) hides it.
         */
        public Builder setLineHeight(float dp) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
            // A thin line stays at least one pixel high.
            return lineHeight(dp > 0 ? Math.max(1, Math.round(px)) : 0);
        }

        public Builder setLineHeight(@DimenRes int dimenRes) {
            return lineHeight(activity.getResources().getDimensionPixelSize(dimenRes));
        }

        private Builder lineHeight(int px) {
            titlebar.v_line.getLayoutParams().height = px;
            titlebar.v_line.setVisibility(px > 0 ? View.VISIBLE : View.GONE);
            return this;
        }

        public DefaultTitlebar create() {
            return titlebar;
        }
    }
}
