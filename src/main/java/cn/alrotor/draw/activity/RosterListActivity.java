/*
 * Shows the stored rosters in a draggable list and lets the user reorder, edit, select, delete,
 * copy or share them, while adding a roster beyond four depends on a payment status check.
 * onCreate builds the RecyclerView, whose adapter is filled from DatabaseHelper. Dragging a row
 * tints it and, once the drag ends, writes new 1-based order numbers back to the database.
 * Selecting a roster stores its id through SpUtils, posts a "select_roster" event and closes the
 * screen. The edit and add screens are started with request codes 100 and 101, and a RESULT_OK
 * from either reloads the whole list from the database.
 */
package cn.alrotor.draw.activity;

import util.PaymentChecker;
import util.PaymentChecker.Status;
import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.app.libcommon.utils.ToastUtils;

import cn.alrotor.draw.utils.ClipboardUtils;
import share.RosterShareUtils;
import cn.alrotor.draw.utils.ShareUtils;

import cn.alrotor.draw.views.CommonRVItemDividerDecoration;

import dialog.PaymentDialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.alrotor.app.alipay.activity.PaymentMethodActivity2;
import cn.alrotor.app.libcommon.views.CommonTitleView;
import cn.alrotor.draw.R;
import cn.alrotor.draw.adapter.RosterListAdapter;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Roster;
import cn.alrotor.draw.utils.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.hb.dialog.myDialog.MyAlertDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity is passed to PaymentDialog's show, and the two click callbacks below handle that
 * dialog's buttons.
 */
public class RosterListActivity extends BaseActivity implements PaymentDialog.OnDialogClickListener {

    private static final String TAG = "RosterListActivity";

    /**
     * The adapter starts empty and is filled in initRecyclerView; its data list order is exactly
     * what saveRosterOrder writes back as order numbers.
     */
    private final RosterListAdapter adapter = new RosterListAdapter(R.layout.item_roster, new ArrayList<>());
    /**
     * The checker's status is read only when four or more rosters already exist, inside
     * onAddRosterClick.
     */
    private final PaymentChecker paymentChecker = new PaymentChecker(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and initTitle, because both look up views by id.
        setContentView(R.layout.activity_roster_list);

        // 初始化视图
        initViews();
        initTitle();

        setupExtras();
    }

    private void setupExtras() {

    }

    private void initViews() {
        initRecyclerView();
    }

    private void initTitle() {
        CommonTitleView titleView = findViewById(R.id.common_title_view);
        // Back closes the screen, and the title's submit button starts the add-roster flow with
        // its payment check.
        titleView.setOnCommonTitleBackClickListener(this::finish);
        titleView.setOnCommonTitleTxSubmitClickListener(this::onAddRosterClick);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view_roster);
        // The list is vertical and not reversed, so adapter index 0 is the top row, which
        // saveRosterOrder gives order number 1.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonRVItemDividerDecoration(this));

        // Tints the dragged row light gray when the drag starts and fades it back to white when it
        // ends; saving the new order is tied to the end of the drag.
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "drag start");
                final BaseViewHolder holder = ((BaseViewHolder) viewHolder);
                int startColor = Color.parseColor("#FFD9D9D9");
                int endColor = Color.WHITE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // ofArgb exists only from API 21, hence the version check; on older devices
                    // the row is not tinted. Here the color goes from white to gray over 300 ms.
                    ValueAnimator va = ValueAnimator.ofArgb(endColor, startColor);
                    va.addUpdateListener(animator -> {
                        holder.itemView.setBackgroundColor((Integer) animator.getAnimatedValue());
                    });
                    va.setDuration(300);
                    va.start();
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Log.d(TAG, "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "drag end");
                final BaseViewHolder holder = ((BaseViewHolder) viewHolder);
                int startColor = Color.parseColor("#FFD9D9D9");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Fades from gray back to white over 300 ms, and the order is saved in
                    // onAnimationEnd, after the row has its normal color again.
                    ValueAnimator va = ValueAnimator.ofArgb(startColor, Color.WHITE);
                    va.addUpdateListener(animator -> {
                        holder.itemView.setBackgroundColor((Integer) animator.getAnimatedValue());
                    });

                    va.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            Log.d(TAG, "onAnimationStart");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Log.d(TAG, "onAnimationEnd");
                            // The animator's listeners are removed and any view animation is
                            // cleared before saving, so this end callback does its work once.
                            cleanAnimator(va);
                            clearViewAnimation(holder.itemView);

//                            保存到数据库
                            saveRosterOrder();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            Log.d(TAG, "onAnimationCancel");
                            // On cancel the row is reset the same way, but saveRosterOrder is not
                            // called on this path.
                            cleanAnimator(va);
                            clearViewAnimation(holder.itemView);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            Log.d(TAG, "onAnimationRepeat");
                        }
                    });

                    va.setDuration(300);
                    va.start();
                } else {
//                    保存到数据库
                    saveRosterOrder();
                }
            }
        };
        // The callback drives the ItemTouchHelper, and enableDragItem links the adapter to it so
        // that moving a row reorders the adapter's data list.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(listener);

        recyclerView.setAdapter(adapter);

        // Child-view clicks go to onItemChildClick, where only the more-icon is handled.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });

        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            onRosterClick(quickAdapter, view, position);
        });

        // Loads the first data from the database; later reloads come from onActivityResult.
        adapter.setNewData(loadRosters());
    }

    /**
     * getItem can return null, for example for a stale position, so a tap on such a row does
     * nothing.
     */
    private void onRosterClick(BaseQuickAdapter quickAdapter, View view, int position) {
        Roster item = adapter.getItem(position);
        if (item == null) return;

        confirmSelect(item);
    }

    /**
     * 拖动名单后排序
     */
    void saveRosterOrder() {
        // Walks the adapter's current order and gives each roster the order number index + 1,
        // collecting only rosters whose stored number differs, all stamped with one timestamp and
        // sent in one batch. Example: [A1, B2, C3, D4] with B and C swapped becomes [A1, C3, B2,
        // D4], so C gets 2 and B gets 3, and only those two are written.
        List<Roster> rosters = adapter.getData();
        // An empty list writes nothing.
        if (rosters.isEmpty()) {
            return;
        }

        List<Roster> updateList = new ArrayList<>();
        long time = System.currentTimeMillis();

        int size = rosters.size();
        for (int i = 0; i < size; i++) {
            Roster roster = rosters.get(i);
            // A null entry is skipped but still takes its index, so the following roster's number
            // counts that slot.
            if (roster == null) continue;

            if (roster.getOrderNo() != i + 1L) {
                roster.setOrderNo(i + 1L);
                roster.setUpdateTime(time);
                updateList.add(roster);
            }
        }

        Log.d(TAG, "updateList.size ---> " + updateList.size());
        if (!updateList.isEmpty()) {
            DatabaseHelper.getInstance().batchUpdateOrderNo(updateList);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Any child view other than the more-icon is ignored.
        if (id == R.id.iv_more) {
            showItemMenu(view, position);
        }
    }

    /**
     * 名单添加新名单
     */
    private void onAddRosterClick() {
        // 如果名单数量达到4个，需要支付
        int rosterCount = DatabaseHelper.getInstance().getRosterCount();
        // With 0 to 3 rosters the editor opens at once. With 4 or more, VALID falls through to the
        // editor, NEVER_PAID and EXPIRED each show a payment dialog and return, and any other
        // status returns with no dialog.
        if (rosterCount >= 4) {
            Status status = paymentChecker.getStatus();
            if (status == Status.VALID) {
                // 支付有效期内，可以添加新名单
            } else {
                if (status == Status.NEVER_PAID) {
                    // 首次付费提示
                    showPaymentDialog("支付提示",
                            "4个名单可以免费使用，超过4个名单是收费功能。\n只需支付10元，即可获得收费功能一年的使用权限，即可在一年内无限制使用APP所有功能");
                } else if (status == Status.EXPIRED) {
                    // 过期提示
                    showPaymentDialog("收费功能过期提示",
                            "4个名单可以免费使用，超过4个名单是收费功能。\n当前收费功能已过期（已满一年），只需支付10元即可续费，即可获得收费功能一年的使用权限，即可在一年内无限制使用APP所有功能");
                }
                return;
            }
        }

        Intent intent = new Intent(this, EditRosterActivity.class);
        // Request code 101 marks the add flow; a RESULT_OK for it reloads the list in
        // onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * 保存选中的名单并返回
     */
    private void selectRoster(Roster roster, View view) {
        // The chosen id is kept under "selected_roster_id", and a true value is posted on the
        // "select_roster" channel so other observers can react before this screen closes.
        SpUtils.put("selected_roster_id", roster.getId());
        LiveEventBus.get("select_roster").post(true);
        finish();
    }

    private void showItemMenu(View view, int position) {
        // The position is fixed when the menu opens and is read again in the click handler to
        // fetch the roster.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.roster_item_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every branch returns true, so each menu click counts as handled, including
                // unmatched ids.
                if (item == null) return true;

                Roster roster = adapter.getItem(position);
                if (roster == null) return true;

                int id = item.getItemId();
                if (id == R.id.action_edit) {
                    Intent intent = new Intent(RosterListActivity.this, EditRosterActivity.class);
                    // The roster id is sent as a string extra named "id"; request code 100 marks
                    // the edit flow for onActivityResult.
                    intent.putExtra("id", String.valueOf(roster.getId()));
                    startActivityForResult(intent, 100);
                } else if (id == R.id.action_select) {
                    confirmSelect(roster);
                } else if (id == R.id.action_delete) {
                    // Deletion waits for confirmation, and the position from the menu is passed on
                    // so the matching adapter row can be removed.
                    new MyAlertDialog(RosterListActivity.this)
                            .builder()
                            .setTitle("提示")
                            .setMsg("是否确定删除名单：" + roster.getTitle() + "？")
                            .setPositiveButton("确定", view -> deleteRoster(roster, position, view))
                            .setNegativeButton("取消", view -> ignore(view))
                            .show();
                } else if (id == R.id.action_copy) {
                    // 复制名单
                    Roster r = DatabaseHelper.getInstance().selectRosterById(roster.getId());
                    if (r != null) {
                        String json = RosterShareUtils.toShareText(r);
                        if (StringUtils.isNotEmpty(json)) {
                            ClipboardUtils.copyText(json);
                            ToastUtils.show("复制成功");
                        }
                    }
                } else if (id == R.id.action_share) {
                    // 分享
                    Roster r = DatabaseHelper.getInstance().selectRosterById(roster.getId());
                    if (r != null) {
                        String json = RosterShareUtils.toShareText(r);
                        if (StringUtils.isNotEmpty(json)) {
                            ShareUtils.shareText(RosterListActivity.this, json);
                        }
                    }
                }
                return true;
            }

            private static void ignore(View view) {
                // ignore
            }
        });
        popupMenu.setOnDismissListener(menu -> {

        });
        popupMenu.show();
    }

    private void showPaymentDialog(String title, String msg) {
        // The dialog cannot be closed with the back key or by touching outside, so the user has to
        // press one of its two buttons.
        PaymentDialog.builder()
                .setStyle(1)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveText("立即支付")
                .setNegativeText("取消")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(this);
    }

    /**
     * Used both by a row tap and by the menu's select action; only the positive button goes on to
     * selectRoster.
     */
    private void confirmSelect(Roster roster) {
        // 是否确定选择该名单？
        new MyAlertDialog(this)
                .builder()
                .setTitle("提示")
                .setMsg("是否确定选择名单：" + roster.getTitle() + "？")
                .setPositiveButton("确定", view -> selectRoster(roster, view))
                .setNegativeButton("取消", view -> ignore(view))
                .show();
    }

    /**
     * Serves as the negative-button handler for the confirmation dialogs, where no extra work is
     * needed.
     */
    private static void ignore(View view) {
        // ignore
    }

    private void deleteRoster(Roster roster, int position, View view) {
        // The adapter row is removed and "delete_roster" is posted only when the database reports
        // at least one deleted row; a count of zero shows the failure toast and keeps the list
        // unchanged.
        int count = DatabaseHelper.getInstance().deleteRosterById(roster.getId());
        if (count > 0) {
            adapter.remove(position);
            LiveEventBus.get("delete_roster").post(true);
        } else {
            ToastUtils.show("删除失败！");
        }
    }

    private void cleanAnimator(ValueAnimator animator) {
        // The listeners are removed first, so calling end from inside onAnimationEnd does not
        // dispatch into this activity's callbacks again.
        if (animator != null) {
            animator.removeAllListeners();
            animator.end();
            animator.cancel();
        }
    }

    private void clearViewAnimation(View view) {
        // Any view Animation attached to the row is cancelled and cleared; clearAnimation is then
        // called in every case.
        if (view != null) {
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
                view.clearAnimation();
            }
            view.clearAnimation();
        }
    }

    private List<Roster> loadRosters() {
        // Used for the first load and for each reload after a successful edit or add.
        return DatabaseHelper.getInstance().getAllRosters(true);
    }

    @Override
    public void onPositiveClick(View view, int i) {
        // The payment screen is started without waiting for a result, and the next tap on add
        // reads the payment status again.
        Intent intent = new Intent(this, PaymentMethodActivity2.class);
        startActivity(intent);
    }

    @Override
    public void onNegativeClick(View view, int i) {
        // ignore
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 100 and 101 with RESULT_OK replace the adapter data; cancelled
        // returns leave the list as it is.
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 100
                || requestCode == 101) && resultCode == RESULT_OK) {
            adapter.setNewData(loadRosters());
        }
    }
}
