/*
 * Robolectric tests of the history list, record detail and remark screens, over records inserted
 * straight into the DatabaseHelper singleton. Each test empties the table first. Every screen
 * opened through start is kept in started and torn down after the test. open follows the intent
 * the previous screen started, so screens chain list to detail to remark as on a device. The row
 * helpers read the RecyclerView that list() stores in rows, so list() must run before them.
 */
package cn.alrotor.draw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Record;
import cn.alrotor.draw.utils.ShareUtils;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The history screens as a user runs them, over records saved as draws save them. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * Controllers in opening order, so teardown can close the latest screen first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set by list() and read by the row, names and icon helpers.
     */
    private RecyclerView rows;

    @Before
    public void noRecords() {
        db().deleteAllRecords(); // a singleton: its rows outlive a test
    }

    @After
    public void destroyScreens() {
        // EventBus is static: destroyed screens must not stay subscribed for the next test.
        for (int i = started.size() - 1; i >= 0; i--) {
            // Goes in reverse, so remark and detail screens close before the list that opened
            // them.
            started.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void listShowsNewestFirstTwentyAPageLoadsMoreAtTheEndAndRefreshes() throws Exception {
        // 45 records, inserted 名字1 to 名字45, so the newest-first list opens on 名字45.
        save(45);
        RecordActivity list = list();
        assertEquals("名字45", names(0));
        // Pages hold 20 rows. Scrolling to the last row loads the next page: 20, 40, 45. At 45
        // nothing more loads and the count stays at 45.
        for (int size : new int[]{20, 40, 45, 45}) {
            assertEquals(size, rows.getAdapter().getItemCount());
            rows.scrollToPosition(size - 1);
            Screens.idle();
        }
        // Newest first, position 20 holds the 25th insert (45 - 20) and position 44 holds the
        // first.
        assertEquals("名字25", drawn(list, 20));
        assertEquals("名字1", drawn(list, 44));

        // save restarts its numbering, so this newest record is 名字1 again.
        save(1);
        SwipeRefreshLayout swipe = list.findViewById(R.id.srl_history);
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Screens.idle();
        assertFalse(swipe.isRefreshing());
        // Refreshing reloads only the first page of 20, headed by the new record, and ends the
        // spinner.
        assertEquals(20, rows.getAdapter().getItemCount());
        assertEquals("名字1", names(0));
    }

    @Test
    public void longPressOffersCopyShareAndDeleteAfterAsking() {
        save(2);
        RecordActivity list = list();
        // Position 1 is the older of the two records.
        Record first = list.adapter.getData().get(1);
        AlertDialog menu = longPress(1);
        // A long press opens the menu and does not open the detail screen.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertArrayEquals(new String[]{"复制", "分享", "备注", "删除"}, shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(0);
        assertEquals(ShareUtils.formatRecord(first), Screens.clipboard());
        shadowOf(longPress(1)).clickOnItem(1);
        assertEquals(ShareUtils.formatRecord(first), shared(list));
        // Delete only asks first: both records remain until the confirmation.
        shadowOf(longPress(1)).clickOnItem(3);
        assertEquals(2, stored());
        confirm("删除");
        assertEquals(1, list.adapter.getData().size());
        assertNull(db().selectRecordById(first.getId()));
    }

    @Test
    public void editModeSelectsRowsCopiesThemAndCancelLeavesNothingSelected() {
        save(3);
        RecordActivity list = list();
        Screens.tap(list, "编辑");
        // In edit mode, tapping rows toggles their selection instead of opening a detail screen.
        row(0).performClick();
        row(2).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(R.mipmap.icon_checked, icon(0));
        assertEquals(R.mipmap.icon_no_check, icon(1));
        Screens.tap(list, "复制(2)");
        // The two selected rows copy in list order, newest first, separated by an empty line.
        assertEquals("名字3\n\n名字1", Screens.clipboard());
        // Selecting all and then deselecting all leaves nothing selected, so the copy button reads
        // (0) and only shows a toast.
        Screens.tap(list, "全选");
        Screens.tap(list, "取消全选");
        Screens.tap(list, "复制(0)");
        assertEquals("没有选择历史记录", ShadowToast.getTextOfLatestToast());

        row(1).performClick();
        // Cancel leaves edit mode: the bottom bar hides and a row tap opens the detail again.
        Screens.tap(list, "取消");
        assertFalse(list.findViewById(R.id.ll_bottom_list_button).isShown());
        openDetail(list, 0);
        Screens.tap(list, "编辑");
        // This label only exists if the earlier selection of row 1 was cleared, since the tap
        // throws when the text is missing.
        Screens.tap(list, "删除(0)"); // nothing stayed selected
        assertEquals(R.mipmap.icon_no_check, icon(1));
    }

    @Test
    public void editModeDeletesTheSelectedAfterAskingAndClearsAll() {
        // 22 records; the first page shows 名字22 down to 名字3. The two newest are selected for
        // deletion.
        save(22);
        RecordActivity list = list();
        Screens.tap(list, "编辑");
        row(0).performClick();
        row(1).performClick();
        Screens.tap(list, "删除(2)");
        assertEquals(22, stored());
        confirm("删除");
        assertEquals(20, stored());
        assertEquals("名字20", names(0));
        // 18 rows remain, so the next page starts at offset 18 and adds the 2 records left, ending
        // with 名字1 at position 19.
        rows.scrollToPosition(17);
        Screens.idle();
        assertEquals(20, list.adapter.getData().size()); // the next page starts after the rows left
        assertEquals("名字1", drawn(list, 19));

        // Clearing asks first, then empties the table and shows the empty-list text inside the
        // list.
        Screens.tap(list, "清空");
        confirm("清空");
        assertEquals(0, stored());
        assertTrue(Screens.find(rows, "暂无记录").isShown());
        // This tap only works if leaving edit mode restored the button's label.
        Screens.tap(list, "编辑"); // edit mode was left
    }

    @Test
    public void detailShowsTheRecordAndItsMenuCopiesSharesAndDeletesAfterAsking() {
        save(2);
        RecordActivity list = list();
        Record first = list.adapter.getData().get(1);
        RecordDetailActivity detail = openDetail(list, 1);
        // The detail text is exactly ShareUtils.formatRecord of that record, and the copy and
        // share actions below reuse it.
        assertEquals(ShareUtils.formatRecord(first), content(detail));
        Screens.titleMenu(detail, R.id.view_common_title, "复制 本条记录");
        assertEquals(ShareUtils.formatRecord(first), Screens.clipboard());
        Screens.titleMenu(detail, R.id.view_common_title, "分享 本条记录");
        assertEquals(ShareUtils.formatRecord(first), shared(detail));
        Screens.titleMenu(detail, R.id.view_common_title, "删除 本条记录");
        assertEquals(2, stored());
        confirm("删除");
        // Deleting from the detail finishes it, and the list left behind drops the row too.
        assertTrue(detail.isFinishing());
        assertNull(db().selectRecordById(first.getId()));
        assertEquals(1, list.adapter.getData().size());
        assertEquals("名字2", names(0));
    }

    @Test
    public void zoomControlsKeepTheTextSizeFrom12To112() {
        save(1);
        // At 111 the first zoom-in reaches 112 and disables the button; the second tap cannot pass
        // that bound.
        SpUtils.put("record_detail_text_size", 111);
        RecordActivity list = list();
        RecordDetailActivity detail = openDetail(list, 0);
        Screens.titleMenu(detail, R.id.view_common_title, "修改 字体大小");
        assertTrue(detail.zoomControls.isShown());
        assertEquals(112, zoom(detail, "zoomIn"));

        // From 13 the size stops at 12, and a reopened detail reads the stored 12.
        SpUtils.put("record_detail_text_size", 13);
        assertEquals(12, zoom(openDetail(list, 0), "zoomOut"));
        assertEquals(12, textSize(openDetail(list, 0)));
    }

    @Test
    public void remarkIsSavedEmptySavesNoneAndTheDetailAndListRowRefresh() {
        save(1);
        RecordActivity list = list();
        RecordDetailActivity detail = openDetail(list, 0);
        RecordRemarkActivity remark = openRemark(detail);
        ((EditText) remark.findViewById(R.id.et_remark)).setText("第一组");
        // Saving a remark toasts, closes the remark screen, and updates the stored record, the
        // open detail and the list row.
        Screens.tap(remark, "保存");
        assertEquals("备注提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(remark.isFinishing());
        long id = list.adapter.getData().get(0).getId();
        assertEquals("第一组", db().selectRecordById(id).getRemark());
        assertTrue(content(detail).endsWith("\n备注: 第一组"));
        assertEquals("第一组", text(row(0), R.id.tv_history_remark));

        remark = openRemark(detail);
        EditText edit = remark.findViewById(R.id.et_remark);
        assertEquals("第一组", edit.getText().toString());
        // An empty remark is stored as null, so the detail drops its remark line and the row hides
        // its remark view.
        edit.setText("");
        Screens.tap(remark, "保存");
        assertNull(db().selectRecordById(id).getRemark());
        assertFalse(content(detail).contains("备注"));
        assertFalse(row(0).findViewById(R.id.tv_history_remark).isShown());
    }

    @Test
    public void remarkKeepsAtMost1000CharactersAnd30Lines() {
        save(1);
        EditText edit = openRemark(openDetail(list(), 0)).findViewById(R.id.et_remark);
        // Five characters over the 1000 limit are cut off, and the toast reports that count.
        edit.setText(StringUtils.repeat("字", 1005));
        assertEquals(1000, edit.length());
        assertEquals("文字被截取,因为文字已经超出最大限制(5个)!", ShadowToast.getTextOfLatestToast());
        // 31 lines are cut to 30 with a different toast.
        edit.setText(StringUtils.repeat("行\n", 31));
        assertEquals(30, edit.getLineCount());
        assertEquals("文字被截取,因为文字已经超出最大行数!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordAlreadyGoneIsNeitherDeletedNorRemarked() {
        save(1);
        RecordActivity list = list();
        // The record is removed behind the open list, so its row still shows while the database no
        // longer has it.
        db().deleteAllRecords();
        shadowOf(longPress(0)).clickOnItem(3);
        confirm("删除");
        assertEquals("删除失败！", ShadowToast.getTextOfLatestToast());
        shadowOf(longPress(0)).clickOnItem(2);
        RecordRemarkActivity remark = open(list, RecordRemarkActivity.class);
        Screens.tap(remark, "保存");
        assertEquals("备注提交失败！", ShadowToast.getTextOfLatestToast());

        RecordDetailActivity detail = openDetail(list, 0);
        assertEquals("此条记录不存在或已被删除！", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion sees a toast raised by the delete action, not the one
        // raised on opening.
        ShadowToast.reset();
        Screens.titleMenu(detail, R.id.view_common_title, "删除 本条记录");
        assertEquals("此条记录不存在或已被删除！", ShadowToast.getTextOfLatestToast());
        // Deleting a record that is already gone leaves the detail open.
        assertFalse(detail.isFinishing());
    }

    private static void save(int count) {
        // Inserts 名字1 up to 名字count in order, so the last one inserted is the newest. Only the
        // names differ between records.
        for (int i = 1; i <= count; i++) {
            Record record = new Record();
            record.setDate("2024-05-01 10:00:00");
            record.setTotalAmount(50);
            record.setThisTimeGeneratedAmount(1);
            record.setThisTimeGeneratedNames("名字" + i);
            db().createRecord(record);
        }
    }

    private static DatabaseHelper db() {
        return DatabaseHelper.getInstance();
    }

    private static String drawn(RecordActivity list, int position) {
        return list.adapter.getData().get(position).getThisTimeGeneratedNames();
    }

    private static int stored() {
        // Counts up to 100 stored records, which is enough for the at most 46 these tests create.
        return db().getAllRecordsByStartIndex(0, 100).size();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Registered before setup, so teardown includes every screen this class starts.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Consumes the intent the screen started and fails unless it targets the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private RecordActivity list() {
        // A null intent opens the full history.
        RecordActivity list = start(RecordActivity.class, null);
        rows = list.findViewById(R.id.rv_history);
        return list;
    }

    private RecordDetailActivity openDetail(RecordActivity list, int position) {
        row(position).performClick();
        return open(list, RecordDetailActivity.class);
    }

    private RecordRemarkActivity openRemark(RecordDetailActivity detail) {
        Screens.titleMenu(detail, R.id.view_common_title, "备注 本条记录");
        return open(detail, RecordRemarkActivity.class);
    }

    private View row(int position) {
        // Only rows currently laid out have a holder; for other positions this lookup yields null.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String names(int position) {
        return text(row(position), R.id.tv_history_names);
    }

    private int icon(int position) {
        // The checkbox image is identified by the resource its drawable was created from.
        return shadowOf(((ImageView) row(position).findViewById(R.id.checkedView)).getDrawable()).getCreatedFromResId();
    }

    /** A finger held on the row past the long-press time, then lifted. */
    private AlertDialog longPress(int position) {
        View row = row(position);
        Screens.touch(row, MotionEvent.ACTION_DOWN, 10, 10);
        // Advances the paused main-looper clock past the long-press timeout, so the long press
        // fires before the finger lifts.
        Screens.wait(ViewConfiguration.getLongPressTimeout() + 100);
        Screens.touch(row, MotionEvent.ACTION_UP, 10, 10);
        Screens.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The last view with this text in the newest dialog: its title may repeat the button's text. */
    private static void confirm(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches the text inside the latest dialog's whole view tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        Screens.idle();
    }

    /** Taps a zoom button twice, the second time at its bound; returns the size then. */
    private static int zoom(RecordDetailActivity detail, String button) {
        // The zoom buttons carry the platform ids "zoomIn" and "zoomOut" from the android package.
        View view = detail.zoomControls.findViewById(Resources.getSystem().getIdentifier(button, "id", "android"));
        view.performClick();
        assertFalse(view.isEnabled());
        view.performClick();
        return textSize(detail);
    }

    private static int textSize(RecordDetailActivity detail) {
        TextView content = detail.findViewById(R.id.tv_content);
        // Divides the pixel size by scaledDensity and rounds, giving back sp, the unit the stored
        // sizes use.
        return Math.round(content.getTextSize() / detail.getResources().getDisplayMetrics().scaledDensity);
    }

    private static String content(RecordDetailActivity detail) {
        return text(detail.getWindow().getDecorView(), R.id.tv_content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        // The shared text sits in the intent wrapped inside the chooser.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

}
