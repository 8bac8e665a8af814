/*
 * Keeps the search history as one comma-joined string stored through SpUtils under the key
 * "history", and shows it de-duplicated in a RecyclerView. Submitting a term appends it to that
 * string and opens SearchResultActivity with the term and the group received from the caller;
 * tapping an entry searches it directly. initData rebuilds the list and a fresh adapter from
 * storage each time it runs. It is rerun after a clear, after a delete and in onResume, so the
 * screen follows the stored string.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.SearchHistoryAdapter;
import cn.melvirio.fenxiang.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener {
    private List<String> historyList;
    private EditText et_search;
    private TextView tv_go_search;
    private ImageView iv_back;
    private RecyclerView rv_history;
    private String group;
    private TextView tv_delete_all;

    @Override
    public void initIntent(Intent intent) {
        // group is only forwarded to SearchResultActivity; an empty value closes the screen.
        group = intent.getStringExtra("group");
        if (group.equals("")) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_history);
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        tv_go_search = findViewById(R.id.tv_go_search);
        tv_go_search.setOnClickListener(this);
        tv_delete_all = findViewById(R.id.tv_delete_all);
        tv_delete_all.setOnClickListener(this);
        rv_history = findViewById(R.id.rv_history);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete_all:
                //清空
                SpUtils.removeValue(mActivity, "history");
                AtyUtils.showShort(mActivity, "清除成功", false);
                // initData reloads from the now-empty store, so the list shows nothing.
                initData();
                break;
            case R.id.tv_go_search:
                //点击搜索
                if (AtyUtils.isTextEmpty(et_search)) {
                    AtyUtils.showShort(mActivity, "请输入要搜索的内容", false);
                } else {
                    // Each entry is appended with a trailing comma, so the stored string looks
                    // like "a,b,". Repeats are kept in storage and are removed only when initData
                    // builds the list.
                    SpUtils.putData(mActivity, "history", ((String) SpUtils.getData(mActivity, "history", "")) + AtyUtils.getText(et_search) + ",");//将内容添加到本地缓存
                    startActivity(new Intent(this, SearchResultActivity.class).putExtra("content", et_search.getText().toString())
                            .putExtra("group", group));
                }
                break;
        }
    }

    @Override
    public void initData() {

        String history = (String) SpUtils.getData(mActivity, "history", "");
        // Drops the trailing comma before splitting; for example, "a,b," becomes "a,b" and splits
        // to [a, b].
        if (!TextUtils.isEmpty(history) && history.endsWith(",")) {
            history = history.substring(0, history.length() - 1);
        }
        String[] arr = history.split(",");
        List<String> list = Arrays.asList(arr);
        historyList = new ArrayList<>();
        historyList.addAll(list);
        //去除list中重复数据
        if (historyList.size() > 1) {
            for (int i = 0; i < historyList.size(); i++) {
                String entry = historyList.get(i);
                for (int j = i + 1; j < historyList.size(); j++) {
                    String laterEntry = historyList.get(j);
                    // When a later copy exists, the earlier one is removed and i steps back, so
                    // the element that slid into index i is checked too. The last occurrence
                    // survives; for example, [a, b, a] becomes [b, a].
                    if (entry.equals(laterEntry)) {
                        historyList.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }

        // An empty store splits into a single empty string, which would show as one blank row, so
        // the list is cleared.
        if (history.equals("")) {
            historyList.clear();
        }
        // A new adapter is created on every call, so each reload replaces the data and also the
        // click and delete listeners below.
        rv_history.setLayoutManager(new LinearLayoutManager(mActivity));
        SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(R.layout.item_search_history_list, historyList);
        rv_history.setAdapter(historyAdapter);
        //点击item
        historyAdapter.setOnClickListener(new SearchHistoryAdapter.OnClickListener() {
            @Override
            public void click(View view, String keyword, int position) {
                et_search.setText(keyword);
                // Moves the cursor to the end of the text. The tapped term is not written to
                // history again here.
                et_search.setSelection(keyword.length());//跳到末尾
                startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("content", et_search.getText().toString())
                        .putExtra("group", group));
            }
        });
        //点击删除
        historyAdapter.setOnClickDeleteListener(new SearchHistoryAdapter.OnClickDeleteListener() {
            @Override
            public void clickDelete(View view, String keyword, int position) {
                // position indexes historyList, the de-duplicated list the adapter shows, so the
                // stored string is rewritten from that list. Deleting therefore also drops any
                // duplicates still in storage.
                for (int i = 0; i < historyList.size(); i++) {
                    if (i == position) {
                        historyList.remove(i);
                        String diffcontent = "";
                        for (String content : historyList) {
                            diffcontent += content + ",";
                        }
                        SpUtils.putData(mActivity, "history", diffcontent);
                        // Rebuilds the list and adapter from the rewritten store. Later values of
                        // i cannot match position again.
                        initData();

                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on return picks up the term that was stored just before SearchResultActivity
        // was opened.
        initData();
    }
}
