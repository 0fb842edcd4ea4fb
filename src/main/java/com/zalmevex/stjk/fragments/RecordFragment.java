/*
 * Shows the categories stored locally through DataOperation. The list is reloaded on first view,
 * on resume, when the tab is shown again and on pull-to-refresh, and a tips view replaces the list
 * when it is empty. The same categoryList instance is shared with the adapter and is only ever
 * changed in place, followed by a notify. A button toggles checkbox mode; a second press deletes
 * the checked categories together with their Business rows. Tapping a row checks the token and
 * opens ResultActivity with that category's id.
 */
package com.zalmevex.stjk.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmevex.stjk.R;
import com.zalmevex.stjk.TheApplication;
import com.zalmevex.stjk.activities.ResultActivity;
import com.zalmevex.stjk.adapters.CategoryListAdapter;
import com.zalmevex.stjk.basics.BaseFragment;
import com.zalmevex.stjk.beans.CategoryBean;
import com.zalmevex.stjk.utils.DataOperation;
import com.zalmevex.stjk.utils.ObjectCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecordFragment extends BaseFragment {
    @BindView(R.id.data_lv)
    ListView recordLv;
    @BindView(R.id.record_sl)
    SmartRefreshLayout recordSl;
    /**
     * Fetched again from the application on every reload, so later queries use whatever
     * DataOperation the application currently holds.
     */
    private DataOperation dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
    /**
     * The adapter holds this same list, so it is cleared and refilled, never reassigned; assigning
     * a new list would leave the adapter showing stale rows.
     */
    private List<CategoryBean> categoryList = new ArrayList<>();
    private CategoryListAdapter adapter;
    @BindView(R.id.record_tips)
    TextView recordTips;

    @Override
    public int getLayoutResId() {
        return R.layout.record_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
        categoryList.clear();
        categoryList.addAll(dataOperation.searchCategoryAll());
        initShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //隐藏和展示都会调用，需要区分否则会执行两次
        if (!hidden) {
            dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
            categoryList.clear();
            categoryList.addAll(dataOperation.searchCategoryAll());
            initShow();
        }
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        categoryList.addAll(dataOperation.searchCategoryAll());
        adapter = new CategoryListAdapter(getActivity(), categoryList);
        recordLv.setAdapter(adapter);
        initShow();
        recordSl.setRefreshHeader(new ClassicsHeader(getActivity()));
        recordSl.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recordSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //更新数据等
                dataOperation = TheApplication.getCurrentApp().getLocalDataOperation();
                categoryList.clear();
                categoryList.addAll(dataOperation.searchCategoryAll());
                initShow();
                // The 800 ms argument delays the header's finish animation; the data was already
                // reloaded synchronously above.
                refreshlayout.finishRefresh(800);
            }
        });
        //加载更多的过程
        recordSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No more data is loaded here; the footer just closes after 2000 ms.
                refreshlayout.finishLoadmore(2000);
            }
        });
        //复选框
        adapter.setOnCheckedChangeListener(new CategoryListAdapter.OnCheckedChangeListener() {
            @Override
            public void onClick(View view, int position) {
                // The checked count is recomputed whenever any checkbox changes, because the
                // delete button relies on num.
                notifyData();
            }
        });
        recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int theId = categoryList.get(position).getId();
                showHistoryData(theId);

            }
        });
    }

    /**
     * ckIsHidden is true while the checkboxes are hidden. num holds the checked-row count that
     * notifyData last computed.
     */
    private boolean ckIsHidden = true;
    private int num = 0;

    @OnClick(R.id.record_mv)
    public void onClick() {
        // The first press reveals the checkboxes. The second press deletes only if at least one
        // row is checked, and then hides them either way.
        if (ckIsHidden) {
            adapter.setCkVisibility(true);
            ckIsHidden = false;
        } else {
            if (num > 0) {
                List<CategoryBean> theList = new ArrayList<>();
                Map<Integer, Boolean> isCheck = adapter.getMap();
                for (int b = 0; b < categoryList.size(); b++) {
                    // A position missing from the map counts as unchecked. With three rows and a
                    // map of {0: true}, row 0's category and its Business rows (matched on
                    // category_id) are deleted, and rows 1 and 2 are kept.
                    if (isCheck.get(b) != null && isCheck.get(b)) {
                        dataOperation.byIdDelete("Category", categoryList.get(b).getId());
                        dataOperation.byKeyDelete("Business", "category_id", categoryList.get(b).getId());
                    } else {
                        theList.add(categoryList.get(b));
                    }
                }
                categoryList.clear();
                categoryList.addAll(theList);
                // The check map is keyed by position, and positions shift after removal, so it is
                // reset before the list is redrawn.
                adapter.initCheck(false);
                notifyData();
            }
            adapter.setCkVisibility(false);
            ckIsHidden = true;
        }
    }

    //统计复选框被选中的条目数
    private void notifyData() {
        num = 0;
        adapter.notifyDataSetChanged();
        Map<Integer, Boolean> isCheck = adapter.getMap();
        for (int i = 0; i < categoryList.size(); i++) {
            if (isCheck.get(i) != null && isCheck.get(i)) {
                num++;
            }
        }
    }

    public void initShow() {
        // Visibility is switched between the list and the tips view. The adapter is refreshed only
        // in the non-empty branch.
        if (categoryList.size() > 0) {
            recordLv.setVisibility(View.VISIBLE);
            recordTips.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            recordLv.setVisibility(View.GONE);
            recordTips.setVisibility(View.VISIBLE);
        }
    }

    private void showHistoryData(int theId) {
        // Only a true result opens ResultActivity. A false result or a failure leaves the user on
        // this tab without any message.
        TheApplication.getCurrentApp().checkToken(getActivity(), new ObjectCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    Intent intent = new Intent(getActivity(), ResultActivity.class);
                    intent.putExtra("theId", theId);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
