/*
 * Runs the book-details plug-in on Robolectric as a host app would, then prints what its details
 * page and catalogue dialog show. startHost sets global state that later calls depend on: the
 * application context, the base URL, the route mapping and two providers. It must run before any
 * route or provider lookup, and the server it returns is stopped in a finally block. openDetails
 * and waitFor advance the main looper while network threads answer. rows and collect flatten a
 * RecyclerView into one text line per item. The other test classes reuse these static helpers.
 */
package com.torbedor.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.base.listener.OnCatalogClickListener;
import com.torbedor.base.router.IBookDetailsProvider;
import com.torbedor.iReader.bookdetails_cartoon.R;
import com.torbedor.network.URL;
import com.torbedor.plugin.BookShelfProvider;
import com.torbedor.plugin.ReaderProviderImpl;
import com.torbedor.router.api.Router;
import com.torbedor.router.stub.TorbedorRouterMapping_pluginwebdiff_bookdetail_shortstory;
import com.torbedor.server.ShortStoryServer;
import com.torbedor.utils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, played as the host reading app plays it: starts the short-story server
 * stand-in, gives the stand-ins the context and the base URL, maps the plug-in, registers the
 * bookshelf and reader stand-ins, opens the details route, then the catalogue dialog through the
 * plug-in's provider, and prints what each shows.
 * Run: mvn -q test -Dtest=HostExample [-Dcompilation_id=101]
 */
@RunWith(RobolectricTestRunner.class)
// Real text measurement, so the description is cut by the line count a device computes.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {
    /**
     * Route path that Router.getFragment resolves to the details page; it only works after
     * startHost has run the plug-in's mapping.
     */
    public static final String DETAILS = "/plugin/pluginwebdiff_bookdetail_shortstory/details";
    /**
     * Route path of the plug-in's provider, cast to IBookDetailsProvider; CatalogListDialogTest
     * uses it too.
     */
    public static final String PROVIDER = "/plugin/pluginwebdiff_bookdetail_shortstory/BookDetailsProvider";

    @Test
    public void run() throws IOException {
        // Started first so that the base URL points at this server before any request is made.
        ShortStoryServer server = startHost();
        try {
            // Falls back to "101" when no -Dcompilation_id is given; -Dcompilation_id=103 would
            // lead into the empty-state branch below.
            String compilationId = System.getProperty("compilation_id", "101");
            // setup() takes the activity through create, start and resume, so the fragment
            // transaction in openDetails can attach to its content view.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // openDetails returns only once the loading view is hidden, so the page is either
            // filled in or showing its outline container.
            View page = openDetails(activity, compilationId).requireView();
            System.out.println("== details page of " + compilationId);
            // A visible outline container means the load produced no details; the error image then
            // tells a network failure from an unknown or absent id.
            if (page.findViewById(R.id.book_details_outline_container).getVisibility() == View.VISIBLE) {
                // The Robolectric shadow reports which resource id the drawable was created from,
                // which lets the code compare it with a drawable constant.
                int image = shadowOf(((ImageView) page.findViewById(R.id.book_details_error_place_img)).getDrawable()).getCreatedFromResId();
                System.out.println("shows the " + (image == R.drawable.icon_details_no_net ? "no-network image" : "empty state"));
                return;
            }
            TextView brief = page.findViewById(R.id.details_brief_info);
            System.out.println("title: " + text(page, R.id.details_header_title) + " / " + text(page, R.id.detail_small_img_book_name));
            System.out.println("count: " + text(page, R.id.detail_small_img_count) + " / " + text(page, R.id.details_brief_chapter_info));
            // Integer.MAX_VALUE means the description is expanded; otherwise the line limit is
            // printed, which is 3 in the tests for collection 101.
            System.out.println("description (" + (brief.getMaxLines() == Integer.MAX_VALUE ? "whole" : brief.getMaxLines() + " lines")
                    + (page.findViewById(R.id.details_brief_info_expand).getVisibility() == View.VISIBLE ? ", expand button" : "") + "): " + brief.getText());
            System.out.println("tags: " + rows(page.findViewById(R.id.details_brief_tag_list)));
            System.out.println("catalogue:");
            for (String row : rows(page.findViewById(R.id.details_brief_book_catalog_list))) {
                System.out.println("  " + row);
            }
            // isShown is used instead of getVisibility, so a button whose parent is hidden (such
            // as the VIP tips inside a hidden container) is left out.
            List<String> buttons = new ArrayList<>();
            for (int id : new int[]{R.id.book_details_vip_tip_1, R.id.book_details_vip_tip_2, R.id.book_details_add_to_shelf_btn,
                    R.id.book_details_vip_free, R.id.book_details_read_online}) {
                if (page.findViewById(id).isShown()) {
                    buttons.add(text(page, id));
                }
            }
            System.out.println("bottom bar: " + String.join(" | ", buttons));

            IBookDetailsProvider provider = (IBookDetailsProvider) Router.getInstance().getProvider(PROVIDER);
            // Drops every non-digit, so "共12篇" becomes "12"; Integer.parseInt throws if the label
            // holds no digit at all.
            String count = text(page, R.id.detail_small_img_count).replaceAll("\\D", "");
            provider.showCatalogDialog(Integer.parseInt(count), compilationId, activity, new OnCatalogClickListener() {
                @Override
                public void onItemClick(String bookId, Bundle bundle) {
                    System.out.println("picked book " + bookId);
                }
            });
            // ShadowDialog keeps track of the dialog shown last; its decor view holds the dialog's
            // layout.
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The dialog loads its catalogue on its own, so the code waits on the dialog's loading
            // view before it reads anything.
            waitFor(() -> dialog.findViewById(R.id.detail_loading).getVisibility() != View.VISIBLE);
            System.out.println("== catalogue dialog: " + text(dialog, R.id.ldc_catalog_count));
            if (dialog.findViewById(R.id.ldc_error_place_container).getVisibility() == View.VISIBLE) {
                System.out.println("shows the error placeholder");
            }
            for (String row : rows(dialog.findViewById(R.id.ldc_catalog_recycler_view))) {
                System.out.println("  " + row);
            }
        } finally {
            // Runs also after the early return for an empty page, so the server never outlives the
            // test.
            server.stop();
        }
    }

    /**
     * What a host does before it opens the plug-in; returns the running server stand-in.
     */
    public static ShortStoryServer startHost() throws IOException {
        // Created before the base URL is assigned, because that URL comes from this server.
        ShortStoryServer server = new ShortStoryServer();
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
        // Static field read by later requests in the process, so every call after this goes to
        // this server until someone reassigns it, as the failure tests do.
        URL.URL_BASE_PHP = server.getBaseUrl();
        // Registers the plug-in's routes, including DETAILS and PROVIDER; without it getFragment
        // and getProvider cannot resolve those paths.
        new TorbedorRouterMapping_pluginwebdiff_bookdetail_shortstory().map();
        // The bookshelf and reader providers are registered under other plug-ins' paths; the tests
        // read the reader's openBook log lines to see which book was opened.
        Router.getInstance().addProvider("/plugin/pluginwebdiff_bookshelf_shortstory/bookshelf", BookShelfProvider.class);
        Router.getInstance().addProvider("/plugin/pluginwebdiff_reader_shortstory/ReaderProviderImpl", ReaderProviderImpl.class);
        return server;
    }

    /**
     * Opens the details route in the activity (without arguments for a null id) and waits until the
     * page has loaded or failed.
     */
    public static Fragment openDetails(FragmentActivity activity, String compilationId) {
        Fragment fragment = Router.getInstance().getFragment(DETAILS);
        // A null id leaves the fragment with no arguments; the tests expect the empty-state image
        // in that case.
        if (compilationId != null) {
            Bundle arguments = new Bundle();
            arguments.putString("compilation_id", compilationId);
            // The tests check this value through the from_page field of the page-enter event.
            arguments.putString("from_page_type", "bookmall");
            fragment.setArguments(arguments);
        }
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view to return.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View loading = fragment.requireView().findViewById(R.id.detail_loading);
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        return fragment;
    }

    /**
     * Runs the main thread, with the network's threads, until the condition holds or ten seconds
     * have passed.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Uses a wall-clock deadline of 10000 ms. On timeout the method returns quietly, and the
        // caller's assertions then report the failure.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each round, so a condition that already holds costs only
        // the final idle.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the paused main looper by 10 ms of virtual time, which runs callbacks that
            // network threads have posted to it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // A real sleep that gives background threads time to finish their requests;
                // virtual time alone would not wait for them.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and the loop goes on until the condition holds or
                // the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // Runs anything posted in the last round so that the caller sees a settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each row of the list as it is shown: its visible texts joined with " · ".
     */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Unchecked cast so that createViewHolder and bindViewHolder accept the adapter's own
        // holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Gives an empty list when there is no adapter or the list is not VISIBLE; all positions
        // are read, not only those laid out on screen.
        for (int i = 0; adapter != null && list.getVisibility() == View.VISIBLE && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so the result does not depend
            // on scrolling or layout. Example: a row of title, summary, count and progress becomes
            // "title · summary · count · progress".
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            collect(holder.itemView, texts);
            rows.add(String.join(" · ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view drops its whole subtree, so hidden labels never appear in a row's text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first over the children in order, so texts are listed in layout order; a view that
        // is neither TextView nor ViewGroup adds nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String text(View root, int id) {
        // Throws if the id is not found or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
