/*
 * Shows a collection's catalogue in a bottom-anchored, near-full-height AlertDialog and turns taps
 * into callbacks. show() builds the views, wires the close, sort and retry listeners, asks the
 * presenter for the catalogue and turns on the loading state. Results come back through the
 * CatalogView methods onCatalogSucceed and onCatalogFailure, which switch between the list and an
 * error placeholder. Tapping an entry logs an analytics event, dismisses the dialog and posts a
 * task that hands the entry to the caller's listener. Dismissal detaches the presenter, and the
 * Activity is held only weakly.
 */
package com.torbedor.iReader.bookdetails.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torbedor.base.listener.OnCatalogClickListener;
import com.torbedor.iReader.bookdetails.adapter.CatalogueAdapter;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.comparetor.AscIndexComparator;
import com.torbedor.iReader.bookdetails.comparetor.DescIndexComparator;
import com.torbedor.iReader.bookdetails.presenter.CatalogPresenter;
import com.torbedor.iReader.bookdetails.presenter.CatalogPresenterApi;
import com.torbedor.iReader.bookdetails.view.CatalogView;
import com.torbedor.iReader.bookdetails_cartoon.R;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.LOG;
import com.torbedor.utils.ScreenUtils;
import com.torbedor.utils.ViewUtil;
import com.torbedor.utils.event.SensorEventUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogListDialog implements CatalogueAdapter.OnCatalogueClickListener, CatalogView {

    /**
     * The package-private fields here are read or changed by the close, dismiss, sort and retry
     * listeners and by the item-click task in this package.
     */
    RelativeLayout errorPlaceContainer;
    private RecyclerView recyclerView;
    private int totalCount;
    ImageView sortImage;
    private ImageView errorImage;
    private ImageView loadingView;
    /**
     * Starts true in the main constructor, where true goes with orderComparator. Only
     * CatalogSortListener flips it, and loading a new list does not reset it.
     */
    boolean sortAscending;
    private TextView countText;
    CatalogueAdapter adapter;
    /**
     * Held through a WeakReference, so get() can return null by the time any callback runs.
     */
    private WeakReference<Activity> activityRef;
    /**
     * A new dialog is created on every show(). The field is null until the first show, which
     * dismiss() checks for.
     */
    private AlertDialog dialog;
    /**
     * Set only by a successful load with a non-empty list. CatalogSortListener sorts it in place.
     */
    List<CatalogueBean> catalogues;
    /**
     * Created with this dialog as its view in the main constructor. It stays null with the
     * no-argument constructor.
     */
    CatalogPresenterApi presenter;
    private RelativeLayout sortContainer;
    private LinearLayout rootContent;
    String collectionId;

    /**
     * bookId goes to the adapter, itemClickListener receives the chosen entry, and totalCount
     * feeds the count label. Nothing is displayed until show() is called.
     */
    public CatalogListDialog(Activity activity, int totalCount, String collectionId, String bookId, OnCatalogClickListener itemClickListener) {
        sortAscending = true;
        orderComparator = new AscIndexComparator();
        reverseComparator = new DescIndexComparator();
        this.activityRef = new WeakReference<>(activity);
        this.totalCount = totalCount;
        this.collectionId = collectionId;
        this.bookId = bookId;
        this.itemClickListener = itemClickListener;
        presenter = new CatalogPresenter(this);
    }

    /**
     * Leaves every field at its default. activityRef is null, so show() returns at once.
     */
    public CatalogListDialog() {
    }

    OnCatalogClickListener itemClickListener;

    /**
     * CatalogSortListener uses orderComparator while sortAscending is true and reverseComparator
     * otherwise.
     */
    AscIndexComparator orderComparator;
    DescIndexComparator reverseComparator;

    private String collectionName;
    private String bookId;
    /**
     * Both values are sent with both analytics events. When they are null or empty, trackEvent
     * fills in its own defaults.
     */
    private String pluginName;
    private String pluginVersion;


    /**
     * Must be called before the list loads if the page-entry event is to carry this value.
     */
    public final void setPlugin_name(String pluginName) {
        this.pluginName = pluginName;
    }

    public final void setPlugin_ver(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    /**
     * Does nothing before show() or once the dialog is closed. A real dismissal fires
     * CatalogDismissListener.
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onCatalogSucceed(String collectionName, List<CatalogueBean> beans) {
        // recyclerView is set only in show(), so a result that arrives before show(), or while the
        // Activity is finishing, is dropped and the loading indicator is left as it was.
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing() || recyclerView == null) {
            return;
        }

        // Turning loading off also shows the list views. The empty branch below hides them again.
        setLoading(false);

        // An empty or null list shows the placeholder, just as a failure does. catalogues and the
        // adapter from an earlier load are left untouched.
        if (beans == null || beans.isEmpty()) {
            showErrorPlace();
            return;
        }

        this.collectionName = collectionName;
        this.catalogues = beans;
        ViewUtil.showView(sortContainer, recyclerView);
        // Makes the list visible and the placeholder gone, whatever state came before.
        ViewUtil.goneView(errorPlaceContainer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef.get());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on every successful load, over the list just received.
        adapter = new CatalogueAdapter(activityRef.get(), bookId, catalogues, this);
        recyclerView.setAdapter(adapter);


        // Page-entry analytics event. A JSON error is only logged and does not affect the list
        // already shown.
        try {
            JSONObject eventValue = new JSONObject();
            eventValue.put("pointId", "3344");
            eventValue.put("position", "");
            eventValue.put("page", "目录页");
            eventValue.put("page_type", "collectioncatalog");
            eventValue.put("collection_id", collectionId);
            eventValue.put("collection_name", this.collectionName);
            // A caller's plugin name and version replace trackEvent's defaults.
            eventValue.put("plugin_name", pluginName);
            eventValue.put("plugin_ver", pluginVersion);
            trackEvent("enter_collectioncatalog_page", eventValue);
        } catch (Exception e) {
            LOG.E("CatalogListDialog", e.getMessage());
        }
    }

    @Override
    public final void onCatalogFailure(int code, String msg) {
        // Loading is turned off first, because setLoading(false) shows the list again.
        setLoading(false);
        showErrorPlace();
    }

    /**
     * Tapping errorImage retries the load through CatalogRetryListener.
     */
    private void showErrorPlace() {
        ViewUtil.goneView(sortContainer, recyclerView);
        ViewUtil.showView(errorPlaceContainer);
    }

    /**
     * Does nothing until show() has found loadingView. Turning loading on plays the bundled GIF
     * through Glide and hides the list views. Turning it off hides the indicator and shows the
     * list views, so a caller that wants the placeholder must call showErrorPlace afterwards.
     */
    final void setLoading(boolean loading) {
        if (loadingView == null) {
            return;
        }
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            Glide.with(activityRef.get()).load("file:///android_asset/loading.gif").into(loadingView);
            ViewUtil.hideView(sortContainer, recyclerView);
        } else {
            loadingView.setVisibility(View.GONE);
            ViewUtil.showView(sortContainer, recyclerView);
        }
    }

    /**
     * Each call builds a new dialog and replaces the view fields, so dismiss() only reaches the
     * most recently shown dialog.
     */
    public final void show() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity currentActivity = activityRef.get();

        final AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.style_ios_details);
        View contentView = LayoutInflater.from(currentActivity).inflate(R.layout.layout_dialog_catalog, null);

        rootContent = contentView.findViewById(R.id.ldc_catalog_root_content);
        // Sets the panel height to 90% of the screen height. For a 2000-pixel screen that gives
        // 1800, and the int cast drops any fraction.
        rootContent.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(currentActivity.getApplicationContext()) * 0.9);

        dialog = builder.create();
        // Cancelable, so a back press also dismisses the dialog and runs CatalogDismissListener.
        dialog.setCancelable(true);

        dialog.setOnDismissListener(new CatalogDismissListener(this));

        contentView.findViewById(R.id.ldc_catalog_close).setOnClickListener(new CatalogCloseListener(this));

        sortContainer = contentView.findViewById(R.id.ldc_sort_container);
        loadingView = contentView.findViewById(R.id.detail_loading);
        countText = contentView.findViewById(R.id.ldc_catalog_count);
        // The label shows the caller's totalCount, not the size of the loaded list.
        countText.setText("共" + totalCount + "篇");
        sortImage = contentView.findViewById(R.id.ldc_catalog_sort_img);
        sortImage.setOnClickListener(new CatalogSortListener(this));
        recyclerView = contentView.findViewById(R.id.ldc_catalog_recycler_view);
        errorPlaceContainer = contentView.findViewById(R.id.ldc_error_place_container);
        errorImage = contentView.findViewById(R.id.ldc_error_place_img);
        errorImage.setOnClickListener(new CatalogRetryListener(this));


        // The request starts before dialog.show() and before the loading state is set at the end
        // of this method.
        presenter.getCatalog(collectionId);
        dialog.show();
        // Without a window the method stops here. contentView is never attached and loading is
        // never turned on.
        final Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setContentView(contentView);
        dialogWindow.setWindowAnimations(R.style.ios_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window fills the screen and sits at the bottom. The visible panel height comes from
        // the 90% set on rootContent.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        setLoading(true);
    }

    /**
     * Does nothing in this dialog.
     */
    @Override
    public void onSeeMoreClick() {

    }

    /**
     * Logs a click event when the entry is non-null. It then always calls dismiss() and hands
     * CatalogItemClickTask to HandlerUtil.runOnUiThread.
     */
    @Override
    public void onItemClick(int position, CatalogueBean bean) {
        //埋点start
        if (bean != null) {
            try {
                JSONObject eventValue = new JSONObject();
                eventValue.put("pointId", "3345");
                eventValue.put("position", "");
                eventValue.put("page", "目录页");
                eventValue.put("page_type", "collectioncatalog");
                eventValue.put("collection_id", collectionId);
                eventValue.put("collection_name", this.collectionName);

                // 小说数组
                JSONArray bookInfo = new JSONArray();
                JSONObject bookObj = new JSONObject();
                bookObj.put("book_id", bean.book_id);
                bookInfo.put(bookObj);
                eventValue.put("bookInfo", bookInfo);

                // 内容点击信息
                JSONArray contents = new JSONArray();
                JSONObject contentObj = new JSONObject();
                contentObj.put("content", bean.book_name);
                contentObj.put("content_type", "book");
                // position is zero-based, so the first row is reported as "1".
                contentObj.put("content_number", String.valueOf(position + 1));
                contents.put(contentObj);

                eventValue.put("contents", contents);
                eventValue.put("plugin_name", pluginName);
                eventValue.put("plugin_ver", pluginVersion);
                trackEvent("click_collectioncatalog_content", eventValue);
            } catch (Exception e) {
                LOG.E("CatalogListDialog", e.getMessage());
            }
        }
        //埋点end

        dismiss();
        // A null bean still dismisses the dialog, and the task then does nothing.
        HandlerUtil.runOnUiThread(new CatalogItemClickTask(this, bean));
    }
    /**
     * A null eventValue becomes an empty object. plugin_name and plugin_ver get fixed defaults
     * only when they are missing or empty, so values the caller put in first are kept. A JSON
     * error is logged and the event is still sent.
     */
    public static void trackEvent(String eventName, JSONObject eventValue) {
        if (eventValue == null) {
            eventValue = new JSONObject();
        }
        try {
            if (TextUtils.isEmpty(eventValue.optString("plugin_name"))) {
                eventValue.put("plugin_name", "pluginwebdiff_bookdetail_shortstory");
            }
            if (TextUtils.isEmpty(eventValue.optString("plugin_ver"))) {
                // The default version is put as the int 104, which optString reads back as "104".
                eventValue.put("plugin_ver", 104);
            }
        } catch (JSONException e) {
            LOG.E("EventUtil", e.getMessage());
        }
        SensorEventUtil.trackEvent(eventName, eventValue);
    }
}
