/*
 * Runs the roster list and edit screens as a new user would, against a database emptied before
 * each test. Rosters are inserted directly through DatabaseHelper, and each screen is built fresh
 * from its intent. setUp also records every select_roster and delete_roster bus event, so a test
 * can check exactly which events fired. rows() reads each list row from its visible texts, and
 * menu() drives a row's popup. back() hands the edit screen's result to the list by hand, since
 * Robolectric does not return it.
 */
package cn.alrotor.draw.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import cn.alrotor.app.alipay.activity.PaymentMethodActivity2;
import cn.alrotor.app.libcommon.utils.SpUtils;
import cn.alrotor.draw.R;
import cn.alrotor.draw.Screens;
import cn.alrotor.draw.database.DatabaseHelper;
import cn.alrotor.draw.entity.Roster;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The roster screens as a new user runs them: rosters of the test's own, started by their intents. */
@RunWith(RobolectricTestRunner.class)
public class RosterListActivityTest {
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Bus keys in the order their events arrived, so a test can assert exactly one event and which
     * one.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new user: the database singleton outlives the app of the test before.
        java.lang.reflect.Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The old instance is closed before the static field is nulled, so the next getInstance
        // opens a new, empty database.
        DatabaseHelper.getInstance().close();
        instance.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        for (String key : new String[]{"select_roster", "delete_roster"}) {
            // observeForever is not tied to any lifecycle, so events are recorded for the whole
            // test.
            LiveEventBus.get(key).observeForever(v -> events.add(key));
        }
    }

    @Test
    public void createsARosterThenEditsIt() throws Exception {
        RosterListActivity list = start();
        assertEquals(asList(), rows(list));
        Screens.tap(list, "新增");
        EditRosterActivity edit = Screens.next(list, EditRosterActivity.class);
        // Full-width comma, newline and a trailing ", " all separate options, and blanks are
        // dropped, giving 3.
        type(edit, R.id.et_roster_options, "张三，李四\n王五, ");
        Screens.tap(edit, "保存");
        assertEquals("请输入名单标题", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_roster_title, "三班");
        assertTrue(texts(edit).contains("共 3 个选项"));
        Screens.tap(edit, "保存");
        back(list, edit);
        assertEquals(asList("三班 3 个名字"), rows(list));
        Roster created = DatabaseHelper.getInstance().getAllRosters(true).get(0);
        // A new roster gets the same non-zero time for creation and update.
        assertTrue(created.getCreateTime() > 0 && created.getCreateTime() == created.getUpdateTime());

        // Sleeps so the edit's update time lands at least a millisecond after the creation time.
        Thread.sleep(5);
        menu(list, 0, "编辑");
        edit = Screens.next(list, EditRosterActivity.class);
        // The edit screen shows the stored options joined with ", ".
        assertTrue(texts(edit).containsAll(asList("修改名单", "三班", "张三, 李四, 王五", "共 3 个选项")));
        type(edit, R.id.et_roster_options, "张三, 李四");
        Screens.tap(edit, "保存");
        back(list, edit);
        assertEquals(asList("三班 2 个名字"), rows(list));
        Roster edited = DatabaseHelper.getInstance().selectRosterById(created.getId());
        // Editing keeps the creation time and moves only the update time forward.
        assertEquals(created.getCreateTime(), edited.getCreateTime());
        assertTrue(edited.getUpdateTime() > created.getUpdateTime());
    }

    @Test
    public void tapAsksThenSelectsAndMarksTheRoster() {
        roster("一班", "甲", "乙");
        long second = roster("二班", "丙");
        RosterListActivity list = start();
        assertEquals(asList("一班 2 个名字", "二班 1 个名字"), rows(list));
        row(list, 1).performClick();
        Screens.idle();
        assertTrue(dialogTexts().contains("是否确定选择名单：二班？"));
        Screens.tapInDialog("确定");
        // Confirming stores the roster's id, posts one select_roster event and closes the list.
        assertEquals(second, SpUtils.getLong("selected_roster_id", -1L));
        assertEquals(asList("select_roster"), events);
        assertTrue(list.isFinishing());
        assertEquals(asList("一班 2 个名字", "✓ 二班 1 个名字"), rows(start()));
    }

    @Test
    public void moreMenuSelectsCopiesSharesAndDeletes() {
        long first = roster("一班", "甲");
        roster("二班", "乙");
        RosterListActivity list = start();
        menu(list, 0, "选择");
        assertTrue(dialogTexts().contains("是否确定选择名单：一班？"));
        // Cancelling the choice posts no event, as the single delete_roster event checked later
        // shows.
        Screens.tapInDialog("取消");
        // The expected clipboard and share text is the roster's share text built from the stored
        // row.
        String json = share.RosterShareUtils.toShareText(DatabaseHelper.getInstance().selectRosterById(first));
        menu(list, 0, "复制");
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(json, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        menu(list, 0, "分享");
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(json, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        menu(list, 0, "删除");
        assertTrue(dialogTexts().contains("是否确定删除名单：一班？"));
        Screens.tapInDialog("确定");
        assertEquals(asList("二班 1 个名字"), rows(list));
        assertEquals(1, DatabaseHelper.getInstance().getRosterCount());
        assertEquals(asList("delete_roster"), events);
    }

    @Test
    public void draggingARowSavesTheNewOrder() {
        roster("一班", "甲");
        roster("二班", "乙");
        roster("三班", "丙");
        RosterListActivity list = start();
        RecyclerView rv = list.findViewById(R.id.recycler_view_roster);
        View first = row(list, 0);
        float x = first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        Screens.touch(rv, MotionEvent.ACTION_DOWN, x, y);
        // The drag begins on a long press after the finger is already down at the row's centre.
        first.performLongClick();
        for (int i = 1; i <= 10; i++) {
            // Ten steps of an eighth of a row each, 1.25 rows in total, carry the row past the
            // middle of the second row.
            Screens.touch(rv, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() / 8f);
            Screens.wait(20);
        }
        Screens.touch(rv, MotionEvent.ACTION_UP, x, y + first.getHeight() * 10 / 8f);
        // Waits for the drop to finish before a fresh list reads the stored order.
        Screens.wait(1000);
        assertEquals(asList("二班 1 个名字", "一班 1 个名字", "三班 1 个名字"), rows(start()));
    }

    @Test
    public void addingAFifthRosterNeedsAValidPayment() {
        // Four rosters is the free limit, so the fifth 新增 asks for payment.
        for (int i = 1; i <= 4; i++) {
            roster(i + "班", "甲");
        }
        RosterListActivity list = start();
        Screens.tap(list, "新增");
        assertPrompt("支付提示", "4个名单可以免费使用");
        Screens.tapInDialog("立即支付");
        assertEquals(PaymentMethodActivity2.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // A payment 366 days old has expired, which gives the expiry prompt.
        SpUtils.put("paid_key", System.currentTimeMillis() - 366 * DAY);
        Screens.tap(list, "新增");
        assertPrompt("收费功能过期提示", "已过期");
        Screens.tapInDialog("取消");

        // A payment one day old is valid, so 新增 opens the edit screen.
        SpUtils.put("paid_key", System.currentTimeMillis() - DAY);
        Screens.tap(list, "新增");
        Screens.next(list, EditRosterActivity.class);
    }

    @Test
    public void moreThan35OptionsNeedAValidPayment() {
        EditRosterActivity edit = Robolectric.buildActivity(EditRosterActivity.class).setup().get();
        type(edit, R.id.et_roster_title, "大名单");
        // 36 options, one over the free 35, prompts for payment and saves nothing until paid.
        type(edit, R.id.et_roster_options, names(36));
        Screens.tap(edit, "保存");
        assertPrompt("支付提示", "总数量大于35是收费功能");
        Screens.tapInDialog("立即支付");
        assertEquals(PaymentMethodActivity2.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, DatabaseHelper.getInstance().getRosterCount());
        SpUtils.put("paid_key", System.currentTimeMillis() - DAY);
        Screens.tap(edit, "保存");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(1, DatabaseHelper.getInstance().getRosterCount());

        // Without payment, exactly 35 options still save.
        SpUtils.put("paid_key", 0L);
        edit = Robolectric.buildActivity(EditRosterActivity.class).setup().get();
        type(edit, R.id.et_roster_title, "小名单");
        type(edit, R.id.et_roster_options, names(35));
        Screens.tap(edit, "保存");
        assertEquals(2, DatabaseHelper.getInstance().getRosterCount());
    }

    private static long roster(String title, String... options) {
        Roster roster = new Roster();
        roster.setTitle(title);
        roster.setOptionList(asList(options));
        // Returns the new row's id.
        return DatabaseHelper.getInstance().insertRoster(roster);
    }

    private static RosterListActivity start() {
        return Robolectric.buildActivity(RosterListActivity.class).setup().get();
    }

    private static String names(int count) {
        // count identical names joined by commas, for example 3 gives "名,名,名"; the limits above
        // count them even though they repeat.
        return String.join(",", java.util.Collections.nCopies(count, "名"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        Screens.collect(root, texts);
        return texts;
    }

    /** The edit screen's answer reaches the list, as the system returns it. */
    private static void back(RosterListActivity list, EditRosterActivity edit) {
        // The edit screen must already be finishing; its result code and intent reach the list
        // with its own intent as the request.
        assertTrue(edit.isFinishing());
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.idle();
    }

    private static View row(RosterListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recycler_view_roster);
        // Waits so the RecyclerView has laid out; findViewByPosition gives null for a row that is
        // not laid out.
        Screens.wait(50);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** Each row as it reads: "✓ " where the selected mark shows, the title, the count. */
    private static List<String> rows(RosterListActivity list) {
        RecyclerView rv = list.findViewById(R.id.recycler_view_roster);
        Screens.wait(50);
        List<String> rows = new ArrayList<>();
        // Only the attached children are read, that is, the rows laid out on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String mark = row.findViewById(R.id.item_selected_iv).getVisibility() == View.VISIBLE ? "✓ " : "";
            rows.add(mark + String.join(" ", texts(row)));
        }
        return rows;
    }

    private static void menu(RosterListActivity list, int position, String title) {
        // Opens the row's popup, then calls its click listener directly with the item of that
        // title. It throws if no item has that title.
        row(list, position).findViewById(R.id.iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no " + title + " in the menu");
    }

    private static List<String> dialogTexts() {
        // Texts of the most recent dialog, in view order.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void assertPrompt(String title, String message) {
        List<String> texts = dialogTexts();
        // The message must be within the text right after the title; the full text list is the
        // failure message.
        assertTrue(texts.toString(), texts.contains(title) && texts.get(texts.indexOf(title) + 1).contains(message));
    }
}
