/*
 * Tests the details fragment against the server from HostExample.startHost; each call to open
 * builds a new activity and opens the details route in it. Its static helpers click, row, text,
 * logs and forgetLastClick are shared with CatalogListDialogTest. The assertions cover rendered
 * texts, visibility, drawable resource ids, the stored bookshelf row, and log lines under the tags
 * ReaderProviderImpl and SensorEventUtil.
 */
package com.torbedor.iReader.bookdetails.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.example.HostExample;
import com.torbedor.iReader.bookdetails_cartoon.R;
import com.torbedor.login.fee.ZYPayUtil;
import com.torbedor.network.URL;
import com.torbedor.server.ShortStoryServer;
import com.torbedor.utils.Util;
import com.torbedor.utils.dao.CollectionItem;
import com.torbedor.utils.dao.DBAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Real text measurement, so the description is cut by the line count a device computes.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailFragmentTest {
    private ShortStoryServer server;
    /**
     * Holds the activity of the latest open call, so tests can reach its fragments and drive pause
     * and resume.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = HostExample.startHost();
        forgetLastClick();
    }

    /**
     * Robolectric restarts the clock for each test, while the last click's time stays.
     */
    public static void forgetLastClick() throws ReflectiveOperationException {
        // Util.lastClickTime is a private static field, so reflection is needed; setLong takes a
        // null target for a static field.
        Field lastClickTime = Util.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        // Zero makes the next click count as the first one, whatever the restarted clock reads.
        lastClickTime.setLong(null, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View open(String compilationId) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        return HostExample.openDetails(controller.get(), compilationId).requireView();
    }

    public static void click(View view) {
        // Moves virtual time one second ahead first, so the click is not handled as too close to
        // the previous one; the double click in the tracking test shows that an immediate second
        // click is not tracked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Runs the work the click posted, such as the dialog or the reader call, before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    public static View row(View root, int listId, int position) {
        // Works only for positions that are laid out; for any other position the holder is null
        // and this throws.
        return ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static List<String> logs(String tag) {
        // Collects the messages that ShadowLog recorded for one tag, in the order they were
        // logged.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int errorImage(View page) {
        return shadowOf(((ImageView) page.findViewById(R.id.book_details_error_place_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailsRouteShowsTheCollectionServedByTheServer() {
        View page = open("101");
        assertEquals("城市夜话", text(page, R.id.details_header_title));
        assertEquals("共12篇", text(page, R.id.detail_small_img_count));
        assertEquals("共12篇", text(page, R.id.details_brief_chapter_info));
        TextView brief = page.findViewById(R.id.details_brief_info);
        View expand = page.findViewById(R.id.details_brief_info_expand);
        // The description starts cut to 3 lines; expanding removes the limit and hides the expand
        // button.
        assertEquals(3, brief.getMaxLines());
        click(expand);
        assertEquals(Integer.MAX_VALUE, brief.getMaxLines());
        assertEquals(View.GONE, expand.getVisibility());
        assertEquals(Arrays.asList("都市", "悬疑", "温情", "治愈", "奇幻"), HostExample.rows(page.findViewById(R.id.details_brief_tag_list)));
        List<String> rows = HostExample.rows(page.findViewById(R.id.details_brief_book_catalog_list));
        // Ten book rows plus a final row that is not a book; tapping that last row opens the
        // catalogue dialog.
        assertEquals(11, rows.size());
        assertEquals("旧城的钟 · 钟楼停摆的那天，全城的人都忘了时间。 · 12.3万 · 已读100%", rows.get(1));
        assertEquals("纸船 · 孩子们放走的纸船，漂到了另一座城市。 · 9999 · 已读46% · 上次读到", rows.get(4));
        assertEquals("查看全部", rows.get(10));
        click(row(page, R.id.details_brief_book_catalog_list, 10));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vipBarFollowsTheUsersMembership() {
        View page = open("101");
        assertEquals("开通会员，全本免费读", text(page, R.id.book_details_vip_tip_1));
        assertEquals("首月仅需6元", text(page, R.id.book_details_vip_tip_2));
        assertTrue(page.findViewById(R.id.book_details_vip_tip_container).isShown());
        assertEquals("继续阅读", text(page, R.id.book_details_read_online));
        assertFalse(page.findViewById(R.id.book_details_vip_free).isShown());

        // The server's answer for 102 switches the bar: the VIP tips and the read button are
        // hidden, and the VIP-free button is shown.
        View vipPage = open("102");
        assertFalse(vipPage.findViewById(R.id.book_details_vip_tip_container).isShown());
        assertFalse(vipPage.findViewById(R.id.book_details_read_online).isShown());
        assertEquals("会员免费读", text(vipPage, R.id.book_details_vip_free));
        assertTrue(vipPage.findViewById(R.id.book_details_vip_free).isShown());
    }

    @Test
    public void unknownIdShowsEmptyStateAndNoServerShowsRetryableNetError() throws IOException {
        // Both an id the server does not know and an absent id show the empty-state image, not the
        // network one.
        View missing = open("103");
        assertTrue(missing.findViewById(R.id.book_details_outline_container).isShown());
        assertEquals(R.drawable.icon_book_details_out_line, errorImage(missing));
        View noArguments = open(null);
        assertTrue(noArguments.findViewById(R.id.book_details_outline_container).isShown());
        assertEquals(R.drawable.icon_book_details_out_line, errorImage(noArguments));

        // Started and then stopped, so the URL leads nowhere and the page shows the no-network
        // image.
        ShortStoryServer stopped = new ShortStoryServer();
        URL.URL_BASE_PHP = stopped.getBaseUrl();
        stopped.stop();
        View page = open("101");
        assertEquals(R.drawable.icon_details_no_net, errorImage(page));
        URL.URL_BASE_PHP = server.getBaseUrl();
        // Tapping the error image retries; the loading view appears at once and the page fills in
        // after the wait.
        page.findViewById(R.id.book_details_error_place_img).performClick();
        View loading = page.findViewById(R.id.detail_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        HostExample.waitFor(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals("城市夜话", text(page, R.id.details_header_title));
        assertTrue(page.findViewById(R.id.book_details_nested_scroll_view).isShown());
    }

    @Test
    public void onlyTheMissingCollectionPairShowsTheEmptyState() {
        View page = open("101");
        BookDetailFragment fragment = (BookDetailFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // Both failures carry code 200002; only the message in the second call leads to the
        // empty-state image, and any other message with that code leads to the no-network image.
        fragment.onBookDetailsFailure(200002, "其他错误");
        assertEquals(R.drawable.icon_details_no_net, errorImage(page));
        fragment.onBookDetailsFailure(200002, "合集信息不存在");
        assertEquals(R.drawable.icon_book_details_out_line, errorImage(page));
    }

    @Test
    public void addToBookshelfStoresTheCollectionAndMarksTheButton() {
        View page = open("101");
        assertEquals("加入书架", text(page, R.id.book_details_add_to_shelf_btn));
        click(page.findViewById(R.id.book_details_add_to_shelf_btn));
        assertEquals("已加书架", text(page, R.id.book_details_add_to_shelf_btn));
        assertEquals("成功加入书架", ShadowToast.getTextOfLatestToast());
        // The bookshelf row holds the name, total count and current book (id 1005 at index 1) from
        // the server's answer.
        CollectionItem item = DBAdapter.getInstance().queryCollection("101");
        assertEquals("城市夜话", item.collectionName);
        assertEquals(12, item.totalBookNum);
        assertEquals(1005, item.currentBookId);
        assertEquals(1, item.currentBookIndex);

        // A new page for the same id reads the stored row and marks the button at once.
        assertEquals("已加书架", text(open("101"), R.id.book_details_add_to_shelf_btn));
    }

    @Test
    public void readButtonsAndRowsOpenTheReaderAndComingBackRefetches() {
        View page = open("101");
        click(page.findViewById(R.id.book_details_read_online));
        click(row(page, R.id.details_brief_book_catalog_list, 1));
        click(row(page, R.id.details_brief_book_catalog_list, 0));
        // The read button opens the current book 1005 at its position, and the rows open their own
        // books; book 1001 has no saved position and logs null.
        assertEquals(Arrays.asList(
                "openBook book_id=1005 type=101 log=collectiondetail position=50003",
                "openBook book_id=1002 type=101 log=collectiondetail position=20009",
                "openBook book_id=1001 type=101 log=collectiondetail position=null"), logs("ReaderProviderImpl"));

        int loads = enterEvents();
        // Pause and resume reload the page. The wait followed by the exact count checks that
        // exactly one new page-enter event was logged.
        controller.pause().resume();
        HostExample.waitFor(() -> enterEvents() > loads);
        assertEquals(loads + 1, enterEvents());

        View vipPage = open("102");
        click(vipPage.findViewById(R.id.book_details_vip_free));
        // The fourth reader call comes from the VIP-free button of collection 102 and has an empty
        // position.
        assertEquals("openBook book_id=2001 type=102 log=collectiondetail position=", logs("ReaderProviderImpl").get(3));
    }

    private static int enterEvents() {
        int count = 0;
        // Counts only page-enter events of the details page, which serve as a count of loads.
        for (String event : logs("SensorEventUtil")) {
            count += event.startsWith("enter_collectiondetail_page ") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void becomingVipRefetchesOnlyWhenPaid() {
        View page = open("101");
        click(page.findViewById(R.id.book_details_vip_tip_container));
        // Gives a reload the chance to happen after the unpaid tap, so the count of 1 shows that
        // none was made.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, enterEvents());
        // Static switch; the finally block sets it back so that later tests do not see a paid
        // answer.
        ZYPayUtil.answerPaidForTest(true);
        try {
            click(page.findViewById(R.id.book_details_vip_tip_container));
            HostExample.waitFor(() -> enterEvents() > 1);
            assertEquals(2, enterEvents());
        } finally {
            ZYPayUtil.answerPaidForTest(false);
        }
    }

    @Test
    public void backButtonLeavesAndScrollingFadesTheHeaderIn() {
        View page = open("101");
        boolean[] wentBack = {false};
        controller.get().getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                wentBack[0] = true;
            }
        });
        BookDetailFragment fragment = (BookDetailFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        ((NestedScrollView) page.findViewById(R.id.book_details_nested_scroll_view)).scrollTo(0, fragment.headerMaxHeight / 2);
        assertEquals(0.5f, page.findViewById(R.id.details_header_desc_container).getAlpha(), 0.01f);
        // The callback added above catches the back press, so the test can see that the button
        // went back.
        click(page.findViewById(R.id.details_header_left_btn_black));
        assertTrue(wentBack[0]);
    }

    @Test
    public void pageEnterAndClicksAreTrackedOnceEachWithThePluginName() {
        View page = open("101");
        View addToShelf = page.findViewById(R.id.book_details_add_to_shelf_btn);
        click(addToShelf);
        // An immediate second click without the time advance of click() adds no event, which is
        // why exactly two events are expected.
        addToShelf.performClick();
        List<String> events = logs("SensorEventUtil");
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("enter_collectiondetail_page {"));
        assertTrue(events.get(0).contains("\"from_page\":\"书城\""));
        assertTrue(events.get(1).startsWith("click_collectiondetail_content {"));
        assertTrue(events.get(1).contains("\"content\":\"加入书架\""));
        for (String event : events) {
            assertTrue(event.contains("\"collection_id\":\"101\""));
            // Here plugin_ver is logged as the number 104, while the dialog test's bundle gives it
            // as a quoted string.
            assertTrue(event.contains("\"plugin_name\":\"pluginwebdiff_bookdetail_shortstory\",\"plugin_ver\":104"));
        }
    }
}
