/*
 * Shows stored records in a paged, pull-to-refresh list read from DatabaseHelper, pageSize rows at
 * a time starting at loadOffset. Every load goes through loadData, which uses the action code to
 * decide how to reset or advance the offset and how to update the adapter and its load-more
 * footer. A title action toggles an edit mode in which item taps flip each Record's selected flag
 * and the bottom bar copies, deletes or clears; leaving it clears all flags and restores the
 * normal listeners. Outside edit mode a tap opens the detail screen and a long press opens a menu.
 * In both cases selectedPosition remembers the row, so later "refresh" and "delete" events from
 * EventBus can update or remove it.
 */
package cn.alrotor.draw;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrotor.app.libcommon.BaseApplication;
import cn.alrotor.app.libcommon.utils.ToastUtils;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.adapter.RecordAdapter;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Record;
import cn.alrotor.draw.utils.BaseActivity;
import cn.alrotor.draw.utils.ClipboardUtils;
import cn.alrotor.draw.utils.EventBusUtils;
import cn.alrotor.draw.utils.IntentDataHolder;
import cn.alrotor.draw.utils.ShareUtils;
import cn.alrotor.draw.views.CommonRVItemDividerDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hb.dialog.myDialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 历史记录界面
 */
public class RecordActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,
        CommonTitleView.OnCommonTitleBackClickListener, CommonTitleView.OnCommonTitleTxSubmitClickListener,
        View.OnClickListener {

    /**
     * Labels shown by the long-press dialog in onItemLongClick; their order fixes the index each
     * option has in that dialog.
     */
    public static final String[] menuItems = {"复制", "分享", "备注", "删除"};

    // 加载方式
    static final int ACTION_INIT = 0;
    /**
     * Load-action codes for loadData; INIT, REFRESH and RELOAD restart from offset 0, while
     * LOAD_MORE continues from the current list size.
     */
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;
    private static final int ACTION_RELOAD = 3;

    private CommonTitleView titleView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    RecordAdapter adapter;
    private LinearLayout bottomBar;
    private TextView clearButton, deleteButton, copyButton, selectAllButton;

    /**
     * Start index for the next database query: 0 for a fresh load, otherwise the number of rows
     * already shown, as set by syncOffset.
     */
    protected int loadOffset = 0;
    /**
     * Rows per query; a page with fewer rows than this is taken as the last one.
     */
    protected int pageSize = 20;
    /**
     * Row last tapped or long-pressed, -1 until then; the EventBus handler checks it against the
     * current list size before use, because rows may have been removed or reloaded since.
     */
    private int selectedPosition = -1;
    /**
     * True while the selection bottom bar is shown; toggled by the title action and reset by
     * exitEditMode.
     */
    private boolean editMode;
    final Object editLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Registers for the String events handled by Event; onDestroy unregisters so the finished
        // activity stops receiving them.
        EventBusUtils.registerIfNeeded(this);
        initViews();
        bindListeners();
        // Must run after initViews and bindListeners, because loadData uses the adapter and
        // refresh layout they set up.
        loadInitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterIfNeeded(this);
    }

    private void initViews() {
        titleView = findViewById(R.id.view_common_title);
        refreshLayout = findViewById(R.id.srl_history);
        recyclerView = findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonRVItemDividerDecoration(this));
        bottomBar = findViewById(R.id.ll_bottom_list_button);
        clearButton = findViewById(R.id.txt_clear);
        deleteButton = findViewById(R.id.txt_delete);
        copyButton = findViewById(R.id.txt_copy);
        selectAllButton = findViewById(R.id.txt_select);
        // Starts with an empty list, which loadData replaces or extends; selection and event
        // handling change it in place.
        adapter = new RecordAdapter(R.layout.rv_history_item_layout, new ArrayList<>());
        adapter.setEmptyView(R.layout.layout_empty_set_view, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        titleView.setOnCommonTitleBackClickListener(this);
        titleView.setOnCommonTitleTxSubmitClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Binding load-more to the recycler view lets the adapter call onLoadMoreRequested when
        // the list is scrolled to its footer.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        // Returning true consumes every touch that reaches the bottom bar.
        bottomBar.setOnTouchListener((v, event) -> true);
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
    }

    @Override
    public void onCommonTitleBackClick() {
        finish();
    }

    @Override
    public void onCommonTitleTxSubmitClick() {
        // The flag is flipped before the mode switch; exitEditMode also sets it false itself.
        editMode = !editMode;
        if (editMode) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    private void loadInitial() {
        loadData(ACTION_INIT);
    }

    /**
     * Loads one page synchronously on the calling thread. Load-more first sets the offset to the
     * current row count; the other actions restart at 0 and show either the loading view or the
     * refresh indicator. Example with pageSize 20 and 45 stored rows: init returns 20 rows and the
     * footer stays active, load-more at offset 20 returns 20, then at offset 40 returns 5, which
     * is under 20, so loadMoreEnd marks the end. A null or empty result clears the list on init,
     * refresh or reload, but on load-more it only ends paging.
     */
    void loadData(int action) {

        if (action == ACTION_LOAD_MORE) {
            syncOffset();
        } else if (action == ACTION_INIT) {
            resetOffset();
            showLoading();
        } else if (action == ACTION_REFRESH) {
            resetOffset();
            startRefreshing();
        } else if (action == ACTION_RELOAD) {
            resetOffset();
            showLoading();
        }

        List<Record> records = DatabaseHelper.getInstance().getAllRecordsByStartIndex(loadOffset, pageSize);
        // Load-more appends to the shown rows; every other action replaces the whole list.
        if (action == ACTION_LOAD_MORE) {
            if (records != null && records.size() > 0) {
                appendData(records);
                // A short page means no more rows. A full page keeps the footer ready even when
                // exactly pageSize rows were left; the next request then returns none and ends
                // paging.
                if (records.size() < pageSize) {
                    finishLoadMoreEnd();
                } else {
                    finishLoadMore();
                }
            } else {
                finishLoadMoreEnd();
            }
        } else if (action == ACTION_INIT) {
            hideLoading();
            if (records != null && records.size() > 0) {
                setAdapterData(records);
                if (records.size() < pageSize) {
                    finishLoadMoreEnd();
                } else {
                    finishLoadMore();
                }
            } else {
                // 没有数据
                clearAdapterData();
                finishLoadMoreEnd();
            }
        } else if (action == ACTION_REFRESH) {
            // The pull indicator is stopped before the list is replaced, whether or not rows came
            // back.
            stopRefreshing();
            if (records != null && records.size() > 0) {
                setAdapterData(records);
                if (records.size() < pageSize) {
                    finishLoadMoreEnd();
                } else {
                    finishLoadMore();
                }
            } else {
                clearAdapterData();
                finishLoadMoreEnd();
            }
        } else if (action == ACTION_RELOAD) {
            hideLoading();
            if (records != null && records.size() > 0) {
                setAdapterData(records);
                if (records.size() < pageSize) {
                    finishLoadMoreEnd();
                } else {
                    finishLoadMore();
                }
            } else {
                // 没有数据
                clearAdapterData();
                finishLoadMoreEnd();
            }
        }

    }

    private void setAdapterData(List<Record> records) {
        // Replaces the adapter's whole list with the loaded page.
        adapter.setNewData(records);
    }

    private void appendData(List<Record> records) {
        adapter.addData(records);
    }

    private void clearAdapterData() {
        adapter.setNewData(new ArrayList<>());
    }

    private void finishLoadMore() {
        // Lets the adapter request another page later.
        adapter.loadMoreComplete();
    }

    private void finishLoadMoreEnd() {
        // Marks that no further pages exist, so the adapter stops asking for more.
        adapter.loadMoreEnd();
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void enterEditMode() {
        titleView.setTxSubName("取消");
        bottomBar.setVisibility(View.VISIBLE);
        // Swaps the item listeners so taps toggle selection and long presses do nothing;
        // exitEditMode puts this activity back as both listeners.
        adapter.setOnItemClickListener(new SelectItemClickListener());
        adapter.setOnItemLongClickListener((adapter, view, position) -> false);
        // notifyDataSetChanged makes every row rebind after the adapter's edit flag changes.
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
        // Brings the count labels and the select-all label in line with the current flags.
        updateActionButtons();
        updateSelectAllText();
    }

    /**
     * Sets editMode false itself, so the flag stays consistent when it is called from anywhere
     * other than the title toggle. It clears every row's selected flag before rebinding, so the
     * next time edit mode is entered nothing is selected.
     */
    final void exitEditMode() {
        editMode = false;
        List<Record> data = adapter.getData();
        if (data.size() > 0) {
            for (Record record : data) {
                if (record == null) {
                    continue;
                }
                record.setSelected(false);
            }
        }
        titleView.setTxSubName("编辑");
        bottomBar.setVisibility(View.GONE);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        updateActionButtons();
        updateSelectAllText();
    }

    final void updateActionButtons() {
        List<Record> selectedRecords = getSelectedRecords();
        int count = selectedRecords.size();
        // Both labels carry the selected count in parentheses; for example, 3 selected rows give
        // "(3)" on each.
        deleteButton.setText(String.format(Locale.getDefault(), "删除(%d)", count));
        copyButton.setText(String.format(Locale.getDefault(), "复制(%d)", count));
    }

    /**
     * The label offers deselect only when the list is non-empty and every row is selected; 5 rows
     * with 4 selected, or an empty list, show the select-all text.
     */
    final void updateSelectAllText() {
        List<Record> all = adapter.getData();
        int allCount = all.size();
        if (allCount > 0) {
            int count = getSelectedRecords().size();
            if (allCount == count) {
                selectAllButton.setText("取消全选");
            } else {
                selectAllButton.setText("全选");
            }
        } else {
            selectAllButton.setText("全选");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String name) {
        if ("refresh".equals(name)) {
            if (selectedPosition < 0 || selectedPosition > adapter.getData().size() - 1) {
                return;
            }
            Record record = adapter.getData().get(selectedPosition);
            if (checkRecordExists(record)) {
                return;
            }
            // Re-reads the row by id so changes stored elsewhere, such as a new remark, appear; a
            // null result shows the missing-record toast and leaves the row unchanged.
            Record r = DatabaseHelper.getInstance().selectRecordById(record.getId());
            if (checkRecordExists(r)) {
                return;
            }
            // Replaces the entry in the adapter's own list, then redraws only that row.
            adapter.getData().set(selectedPosition, r);
            adapter.refreshNotifyItemChanged(selectedPosition);
        } else if ("delete".equals(name)) {
            if (selectedPosition >= 0 && selectedPosition <= adapter.getData().size() - 1) {
                adapter.remove(selectedPosition);
            }
        }
    }

    /**
     * The next page starts after the rows already shown; for example, 40 loaded rows give offset
     * 40.
     */
    public void syncOffset() {
        loadOffset = adapter.getData().size();
    }

    /**
     * Collects rows whose selected flag is set, in list order and skipping nulls; returns an empty
     * list before the adapter exists or when it holds no rows.
     */
    public List<Record> getSelectedRecords() {
        List<Record> recordList = new ArrayList<>();
        if (adapter == null) {
            return recordList;
        }
        List<Record> data = adapter.getData();
        if (data.size() <= 0) {
            return recordList;
        }
        for (Record record : data) {
            if (record == null) {
                continue;
            }
            if (record.isSelected()) {
                recordList.add(record);
            }
        }
        return recordList;
    }

    public void resetOffset() {
        loadOffset = 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_clear) {
            showClearDialog();
        } else if (id == R.id.txt_delete) {
            showDeleteDialog();
        } else if (id == R.id.txt_copy) {
            copySelected();
        } else if (id == R.id.txt_select) {
            int size = adapter.getData().size();
            if (size > 0) {
                // Selects all unless every row is already selected, in which case it deselects
                // all; for example, 5 of 5 selected clears them, while 2 of 5 selected selects the
                // rest.
                selectAll(size != getSelectedRecords().size());
            } else {
                ToastUtils.show("暂无历史记录");
            }
        }
    }

    /**
     * Sets one flag on every non-null row and rebinds them all; the labels are updated even when
     * the list is empty.
     */
    private void selectAll(boolean isSelect) {
        List<Record> data = adapter.getData();
        if (data.size() > 0) {
            for (Record record : data) {
                if (record == null) {
                    continue;
                }
                record.setSelected(isSelect);
            }
            adapter.notifyDataSetChanged();
        }
        updateActionButtons();
        updateSelectAllText();
    }

    /**
     * The confirm and cancel actions are handled by separate listener objects, each given this
     * activity.
     */
    private void showClearDialog() {
        new MyAlertDialog(this).builder()
                .setTitle("清空")
                .setMsg("是否清空全部历史记录？")
                .setPositiveButton("清空", new RecordDeleteAllListener(this))
                .setNegativeButton("取消", new RecordEmptyClickHandler(this)).show();
    }

    /**
     * Refuses with a toast when nothing is selected; otherwise the confirm message includes the
     * selected count.
     */
    private void showDeleteDialog() {
        List<Record> selectedRecords = getSelectedRecords();
        if (selectedRecords.size() <= 0) {
            ToastUtils.show("没有选择历史记录");
            return;
        }
        new MyAlertDialog(this).builder()
                .setTitle("删除")
                .setMsg("是否确定删除选定的" + selectedRecords.size() + "条历史记录？")
                .setPositiveButton("删除", new RecordDeleteSelectedListener(this))
                .setNegativeButton("取消", new RecordEmptyClickListener(this)).show();
    }

    /**
     * Joins the generated names of the selected records in list order, with a blank line between
     * entries, and puts the result on the clipboard. For example, three records give name1, blank
     * line, name2, blank line, name3.
     */
    private void copySelected() {
        List<Record> selectedRecords = getSelectedRecords();
        if (selectedRecords.size() <= 0) {
            ToastUtils.show("没有选择历史记录");
            return;
        }
        StringBuilder sb = new StringBuilder();
        int size = selectedRecords.size();
        for (int i = 0; i < size; i++) {
            Record record = selectedRecords.get(i);
            if (record == null) {
                continue;
            }
            sb.append(record.getThisTimeGeneratedNames());
            // No separator follows the last entry.
            if (i != size - 1) {
                sb.append("\n\n");
            }
        }
        ClipboardUtils.copyText(sb.toString());
        ToastUtils.show("复制成功");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        Record r = this.adapter.getData().get(position);
        if (checkRecordExists(r)) {
            return;
        }
        Intent intent = new Intent(this, RecordDetailActivity.class);
        IntentDataHolder.putObject(intent, r);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        Record r = this.adapter.getData().get(position);
        if (checkRecordExists(r)) {
            return false;
        }
        new AlertDialog.Builder(this)
                .setItems(menuItems, new RecordOptionsDialogListener(this, r, position))
                .create().show();
        return true;
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(ACTION_LOAD_MORE);
        // The list may have grown, so the count and select-all labels are recomputed.
        updateActionButtons();
        updateSelectAllText();
    }

    @Override
    public void onRefresh() {
        // A refresh replaces the list, so the labels are recomputed against the new rows.
        loadData(ACTION_REFRESH);
        updateActionButtons();
        updateSelectAllText();
    }

    final void shareRecord(Record record) {
        // Shares the same formatted text that copyRecord puts on the clipboard.
        ShareUtils.shareText(this, ShareUtils.formatRecord(record));
    }

    void openRemark(Record record) {
        // The remark editor posts "refresh" after a successful save, and Event uses that to reload
        // the row at selectedPosition.
        Intent intent = new Intent(this, RecordRemarkActivity.class);
        IntentDataHolder.putObject(intent, record);
        this.startActivity(intent);
    }

    void copyRecord(Record record) {
        ClipboardUtils.copyText(ShareUtils.formatRecord(record));
        ToastUtils.show("复制成功");
    }

    /**
     * Asks for confirmation before deleting one record; the record and its list position go to the
     * confirm listener, and a null record stops with a toast.
     */
    final void confirmDelete(int position, Record record) {
        if (checkRecordExists(record)) {
            return;
        }
        new MyAlertDialog(this).builder()
                .setTitle("删除")
                .setMsg("是否确定删除该条历史记录？")
                .setPositiveButton("删除", new RecordDeleteListener(this, record, position))
                .setNegativeButton("取消", new RecordEmptyClickAction(this)).show();
    }

    /**
     * Returns true after a toast when the object is null; callers treat true as a signal to stop.
     */
    public boolean checkRecordExists(Object object) {
        if (object == null) {
            ToastUtils.show("此条记录不存在或已被删除！");
            return true;
        }
        return false;
    }

    /**
     * Item listener used only in edit mode. It toggles one row's selected flag and swaps the check
     * icon directly on the tapped view instead of rebinding the row, then refreshes the labels.
     * Taps at positions outside the list or on null rows are ignored.
     */
    private class SelectItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            List<Record> historyList = RecordActivity.this.adapter.getData();
            int size = historyList.size();
            if (size <= 0) {
                return;
            }
            if (position < 0 || position > size - 1) {
                return;
            }
            Record record = historyList.get(position);
            if (record == null) {
                return;
            }
            record.setSelected(!record.isSelected());
            // Depends on the item layout containing a checkedView image.
            ImageView iv = view.findViewById(R.id.checkedView);
            if (record.isSelected()) {
                iv.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getContext(), R.mipmap.icon_checked));
            } else {
                iv.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getContext(), R.mipmap.icon_no_check));
            }
            updateActionButtons();
            updateSelectAllText();
        }
    }

}
