/*
 * Shows search results for the term and group passed in the intent, hosting one fragment in
 * R.id.fl_result_fragment: SearchResultShopFragment when group is "3", otherwise
 * SearchResultFragment. In the non-shop case, a ranking bar of three tabs picks a type code that
 * is sent to the fragment through refreshByType. A new search from the edit box goes to the active
 * fragment through refreshByKey. Fragments are created once in initData and then reused, so later
 * searches and reorderings refresh the current fragment in place rather than replacing it.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.first.fragment.SearchResultFragment;
import cn.melvirio.fenxiang.ui.first.fragment.SearchResultShopFragment;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    private SearchResultFragment searchResultFragment;
    /**
     * Flips on each tap of tv_search3, so that tab alternates its code between "3" and "4".
     */
    private boolean flag = true;
    /**
     * The type code passed to SearchResultFragment. It starts at "1", which matches tv_search1
     * being highlighted in initData.
     */
    private String type = "1";
    private TextView tv_search1;
    private TextView tv_search2;
    private TextView tv_search3;
    private EditText et_search;
    private String content;
    private ImageView iv_back;
    private TextView tv_go_search;
    private String key;
    private LinearLayout ll_search_bg;
    private LinearLayout ll_rank;
    private String group;
    private SearchResultShopFragment searchResultShopFragment;

    @Override
    public void initIntent(Intent intent) {
        content = intent.getStringExtra("content");
        group = intent.getStringExtra("group");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_result);
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        // The edit box in this layout uses the id tv_search.
        et_search = findViewById(R.id.tv_search);
        tv_go_search = findViewById(R.id.tv_go_search);
        ll_search_bg = findViewById(R.id.ll_search_bg);
        ll_rank = findViewById(R.id.ll_rank);
        tv_search1 = findViewById(R.id.tv_search1);
        tv_search2 = findViewById(R.id.tv_search2);
        tv_search3 = findViewById(R.id.tv_search3);
        iv_back.setOnClickListener(this);
        tv_go_search.setOnClickListener(this);
        tv_search1.setOnClickListener(this);
        tv_search2.setOnClickListener(this);
        tv_search3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_search:
                startSearch();
                break;
            case R.id.tv_search1:
                // Each tab sets its own label to colorRedBg and the other two to colorText, so
                // exactly one label is highlighted.
                tv_search1.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRedBg));
                tv_search2.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                tv_search3.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                type = "1";
                searchResultFragment.refreshByType(type);
                break;
            case R.id.tv_search2:
                tv_search1.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                tv_search2.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRedBg));
                tv_search3.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                type = "2";
                searchResultFragment.refreshByType(type);
                break;
            case R.id.tv_search3:
                tv_search3.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRedBg));
                tv_search1.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                tv_search2.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                // The first tap sends "3" with the ic_orderby2 icon, the next sends "4" with
                // ic_orderby1, and so on. Tapping tab 1 or 2 in between does not reset flag.
                if (flag) {
                    tv_search3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_orderby2, 0);
                    type = "3";
                    searchResultFragment.refreshByType(type);
                } else {
                    tv_search3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_orderby1, 0);
                    type = "4";
                    searchResultFragment.refreshByType(type);
                }
                flag = !flag;
                break;
        }
    }

    @Override
    public void initData() {
        // Shop results are given no type code, so the ranking bar is hidden for group "3".
        if (group.equals("3")) {
            ll_rank.setVisibility(View.GONE);
        }
        ll_search_bg.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        // key starts as the incoming term and is replaced with the box's text by startSearch.
        key = content;
        et_search.setText(content);
        et_search.setSelection(et_search.getText().length());
        tv_search1.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRedBg));
        if (group.equals("3")) {
            searchResultShopFragment = new SearchResultShopFragment(content);
            mFragmentManager.beginTransaction().replace(R.id.fl_result_fragment, searchResultShopFragment)
                    .commit();
        } else {
            // On first load type is still "1", the same code tab 1 sends.
            searchResultFragment = new SearchResultFragment(type, group, content);
            mFragmentManager.beginTransaction().replace(R.id.fl_result_fragment, searchResultFragment)
                    .commit();
        }
    }

    /**
     * 点击开始搜索
     */
    public void startSearch() {
        // An empty box only shows a toast, and the fragment keeps its current results.
        key = AtyUtils.getText(et_search);
        if (TextUtils.isEmpty(key)) {
            AtyUtils.showShort(mActivity, "请输入关键词", false);
        } else {
            //搜索
            if (group.equals("3")) {
                searchResultShopFragment.refreshByKey(key);
            } else {
                searchResultFragment.refreshByKey(key);
            }
        }
    }
}
