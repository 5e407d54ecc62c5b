/*
 * Tests the catalogue dialog against the server from HostExample.startHost, opened both directly
 * and through the router's provider. Each test gets a fresh server and activity and clears the
 * stored click time, so its clicks are handled. The click, row, text and logs helpers come from
 * BookDetailFragmentTest. The assertions read row texts, title colours, drawable resource ids, and
 * log lines under the tags SensorEventUtil and ReaderProviderImpl.
 */
package com.torbedor.iReader.bookdetails.dialog;

import static android.os.Looper.getMainLooper;
import static com.torbedor.iReader.bookdetails.fragment.BookDetailFragmentTest.click;
import static com.torbedor.iReader.bookdetails.fragment.BookDetailFragmentTest.logs;
import static com.torbedor.iReader.bookdetails.fragment.BookDetailFragmentTest.row;
import static com.torbedor.iReader.bookdetails.fragment.BookDetailFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.base.listener.OnCatalogClickListener;
import com.torbedor.base.router.IBookDetailsProvider;
import com.torbedor.example.HostExample;
import com.torbedor.iReader.bookdetails.fragment.BookDetailFragmentTest;
import com.torbedor.iReader.bookdetails.presenter.CatalogPresenter;
import com.torbedor.iReader.bookdetails_cartoon.R;
import com.torbedor.network.URL;
import com.torbedor.router.api.Router;
import com.torbedor.server.ShortStoryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogListDialogTest {
    private ShortStoryServer server;
    private FragmentActivity activity;
    private final List<String> picked = new ArrayList<>();
    /**
     * Records each pick as the book id and the bundle's BUNDLE_KEY_OPEN_POSITION value, joined by
     * a space.
     */
    private final OnCatalogClickListener listener = new OnCatalogClickListener() {
        @Override
        public void onItemClick(String bookId, Bundle bundle) {
            picked.add(bookId + " " + bundle.getString("BUNDLE_KEY_OPEN_POSITION"));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HostExample.startHost();
        // Must run before the first click, or a click time left by another test could keep this
        // test's clicks from being handled.
        BookDetailFragmentTest.forgetLastClick();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the dialog shown last, so call it only after show() or a provider call has opened one;
     * it returns after that dialog's loading view is hidden.
     */
    private static View shown() {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        HostExample.waitFor(() -> window.findViewById(R.id.detail_loading).getVisibility() != View.VISIBLE);
        return window;
    }

    private CatalogListDialog show(String collectionId) {
        // Passes a count of 12 and an empty fourth argument; the caller must still call show() on
        // the dialog.
        CatalogListDialog dialog = new CatalogListDialog(activity, 12, collectionId, "", listener);
        dialog.show();
        return dialog;
    }

    @Test
    public void providerShowsTheWholeJoinedCatalogueWithTheCallersBookAndPluginName() {
        IBookDetailsProvider provider = (IBookDetailsProvider) Router.getInstance().getProvider(HostExample.PROVIDER);
        Bundle bundle = new Bundle();
        bundle.putString("plugin_name", "pluginwebdiff_reader_shortstory");
        bundle.putString("plugin_ver", "7");
        // This overload also takes the caller's book id and a bundle; the assertions below expect
        // that book's row to be highlighted and the bundle's plugin name and version to appear in
        // the event.
        provider.showCatalogDialog(12, "101", "1002", bundle, activity, listener);
        View loading = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.detail_loading);
        // The loading view is visible right after showing, before the looper runs, so the
        // catalogue arrives asynchronously.
        assertEquals(View.VISIBLE, loading.getVisibility());
        View window = shown();

        assertEquals("共12篇", text(window, R.id.ldc_catalog_count));
        List<String> rows = HostExample.rows(window.findViewById(R.id.ldc_catalog_recycler_view));
        assertEquals(12, rows.size());
        // Only the row of the last-read book carries the extra trailing label.
        assertEquals("纸船 · 孩子们放走的纸船，漂到了另一座城市。 · 9999 · 已读46% · 上次读到", rows.get(4));
        assertEquals("镜中人 · 镜子里的人，比他早一秒眨眼。 · 5200 · 已读13%", rows.get(10));
        // row() reads a laid-out view holder; row 1 is the caller's book 1002, whose title takes
        // the highlight colour while row 0 keeps the plain one.
        TextView highlighted = row(window, R.id.ldc_catalog_recycler_view, 1).findViewById(R.id.idcst_title);
        TextView plain = row(window, R.id.ldc_catalog_recycler_view, 0).findViewById(R.id.idcst_title);
        assertEquals(Color.parseColor("#FF6D00"), highlighted.getCurrentTextColor());
        assertEquals(Color.parseColor("#222222"), plain.getCurrentTextColor());
        // The dialog's page-enter event is the first one logged in this test.
        String event = logs("SensorEventUtil").get(0);
        assertTrue(event.startsWith("enter_collectioncatalog_page {"));
        assertTrue(event.contains("\"collection_name\":\"城市夜话\""));
        assertTrue(event.contains("\"plugin_name\":\"pluginwebdiff_reader_shortstory\",\"plugin_ver\":\"7\""));
    }

    @Test
    public void firstTwoProviderOverloadsShowTheDialogUnlessTheActivityIsFinishing() {
        IBookDetailsProvider provider = (IBookDetailsProvider) Router.getInstance().getProvider(HostExample.PROVIDER);
        provider.showCatalogDialog(12, "101", activity, listener);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        provider.showCatalogDialog(12, "101", "1001", activity, listener);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Clears the recorded dialogs, so the assertNull below proves that no new dialog was
        // created and does not see the earlier ones.
        ShadowDialog.reset();

        // Once the activity is finishing, both overloads are expected to show nothing.
        activity.finish();
        provider.showCatalogDialog(12, "101", activity, listener);
        provider.showCatalogDialog(12, "101", "1001", activity, listener);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sortFlipsTheOrderAndItsIcon() {
        show("101");
        View window = shown();
        ImageView sort = window.findViewById(R.id.ldc_catalog_sort_img);
        RecyclerView list = window.findViewById(R.id.ldc_catalog_recycler_view);
        // Each tap on sort reverses the order and switches the icon: the first tap puts the last
        // book first and shows the revert icon, the second tap restores both.
        click(sort);
        assertTrue(HostExample.rows(list).get(0).startsWith("归途 · "));
        assertEquals(R.drawable.icon_catalog_sort_revert, shadowOf(sort.getDrawable()).getCreatedFromResId());
        click(sort);
        assertTrue(HostExample.rows(list).get(0).startsWith("雨夜来客 · "));
        assertEquals(R.drawable.icon_catalog_sort_normal, shadowOf(sort.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closeDismissesAndALateAnswerChangesNothing() {
        CatalogListDialog dialog = show("101");
        View window = shown();
        click(window.findViewById(R.id.ldc_catalog_close));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((CatalogPresenter) dialog.presenter).onSucceed("城市夜话", new ArrayList<>());
        ((CatalogPresenter) dialog.presenter).onFailure(-1, "数据异常");
        assertEquals(12, dialog.catalogues.size());
        assertEquals(View.GONE, dialog.errorPlaceContainer.getVisibility());
    }

    @Test
    public void failureShowsOnlyTheErrorPlaceAndRetryLoads() throws Exception {
        ShortStoryServer stopped = new ShortStoryServer();
        // A server that is started and then stopped leaves a base URL at which nothing answers, so
        // the dialog's request fails.
        URL.URL_BASE_PHP = stopped.getBaseUrl();
        stopped.stop();
        show("101");
        View window = shown();
        assertTrue(window.findViewById(R.id.ldc_error_place_container).isShown());
        assertFalse(window.findViewById(R.id.ldc_sort_container).isShown());
        assertFalse(window.findViewById(R.id.ldc_catalog_recycler_view).isShown());
        ImageView sort = window.findViewById(R.id.ldc_catalog_sort_img);
        // A sort tap in the error state must not change the order; the checks after the retry
        // expect the normal order and the normal icon.
        sort.performClick();

        // The working URL is restored before the retry, so the reload can succeed.
        URL.URL_BASE_PHP = server.getBaseUrl();
        window.findViewById(R.id.ldc_error_place_img).performClick();
        // The retry shows the loading view and hides the error container at once, without waiting
        // for the looper.
        assertEquals(View.VISIBLE, window.findViewById(R.id.detail_loading).getVisibility());
        assertFalse(window.findViewById(R.id.ldc_error_place_container).isShown());
        shown();
        List<String> rows = HostExample.rows(window.findViewById(R.id.ldc_catalog_recycler_view));
        assertEquals(12, rows.size());
        assertTrue(rows.get(0).startsWith("雨夜来客 · "));
        assertEquals(R.drawable.icon_catalog_sort_normal, shadowOf(sort.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickingABookFromTheDetailsPageOpensItInTheReader() {
        View page = HostExample.openDetails(activity, "101").requireView();
        // Tapping the details page's catalogue area opens the dialog with that page's collection.
        click(page.findViewById(R.id.details_brief_catalog_container));
        View window = shown();
        assertEquals("共12篇", text(window, R.id.ldc_catalog_count));
        click(row(window, R.id.ldc_catalog_recycler_view, 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The pick closes the dialog and opens book 1002 in the reader with its saved position.
        assertEquals(Arrays.asList("openBook book_id=1002 type=101 log=collectiondetail position=20009"), logs("ReaderProviderImpl"));
        // The third event logged in this test; without a caller bundle it carries the details
        // plug-in's own name.
        String event = logs("SensorEventUtil").get(2);
        assertTrue(event.startsWith("click_collectioncatalog_content {"));
        assertTrue(event.contains("\"content\":\"旧城的钟\""));
        assertTrue(event.contains("\"plugin_name\":\"pluginwebdiff_bookdetail_shortstory\""));
    }
}
