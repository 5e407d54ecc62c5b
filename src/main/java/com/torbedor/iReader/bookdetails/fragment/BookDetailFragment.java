/*
 * Shows the detail page of a book collection: the compilation id and source page type come from
 * the fragment arguments, the presenter loads the details, and the results come back through
 * onBookDetailsSucceed or onBookDetailsFailure. A loading animation covers the page from view
 * creation until one of those callbacks runs. The success callback stores the collection info,
 * catalogue, VIP info and reading state in fields, and the click handlers for shelf, reading, VIP
 * and catalogue later read them. Opening a book sets a flag that makes onResume reload the
 * details, and every analytics event starts from buildPageEventJson.
 */
package com.torbedor.iReader.bookdetails.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.torbedor.base.FragmentBase;
import com.torbedor.base.listener.OnCatalogClickListener;
import com.torbedor.iReader.bookdetails.adapter.CatalogueAdapter;
import com.torbedor.iReader.bookdetails.adapter.TagHoriAdapter;
import com.torbedor.iReader.bookdetails.bean.CatalogStateBean;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.bean.CompilationInfoBean;
import com.torbedor.iReader.bookdetails.bean.VipInfoBean;
import com.torbedor.iReader.bookdetails.dialog.CatalogListDialog;
import com.torbedor.iReader.bookdetails.presenter.BookDetailsPresenter;
import com.torbedor.iReader.bookdetails.presenter.DetailsPresenter;
import com.torbedor.iReader.bookdetails.util.TextLayoutUtil;
import com.torbedor.iReader.bookdetails.view.BookDetailsView;
import com.torbedor.iReader.bookdetails_cartoon.R;
import com.torbedor.login.fee.ZYPayListener;
import com.torbedor.login.fee.ZYPayUtil;
import com.torbedor.login.open.config.ZYPlatformMedia;
import com.torbedor.network.NetWorkUtil;
import com.torbedor.ui.rc.RCImageView;
import com.torbedor.utils.ContextUtils;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.LOG;
import com.torbedor.utils.ScreenUtils;
import com.torbedor.utils.ToastUtil;
import com.torbedor.utils.Util;
import com.torbedor.utils.ViewUtil;
import com.torbedor.utils.dao.CollectionItem;
import com.torbedor.utils.dao.DBAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header, bottom bar and catalogue views, and as the
 * BookDetailsView that the presenter reports results to.
 */
public class BookDetailFragment extends FragmentBase implements View.OnClickListener, BookDetailsView {

    /**
     * Bundle key for the chapter id handed to openBook; openCurrentChapter puts an empty string
     * here when there is no last-read state.
     */
    public static final String BUNDLE_KEY_OPEN_POSITION = "BUNDLE_KEY_OPEN_POSITION";

    /**
     * Read from the "compilation_id" argument and stays null when the fragment has no arguments;
     * it is parsed to an int whenever a book is opened.
     */
    String compilationId;
    /**
     * Set only after a successful load, so events sent before that carry a null collection_name.
     */
    String bookName;
    /**
     * Raw source page type, mapped to a display label in buildPageEventJson.
     */
    private String fromPageType;
    /**
     * Created in onCreate, before any view exists, and detached in onDestroy.
     */
    DetailsPresenter presenter;
    private ViewGroup rootView;
    private ImageView loadingImage;
    private ImageView errorImage;
    private RCImageView coverImage;
    private TextView smallBookName;
    private TextView smallImgCount;
    TextView briefInfo;
    View expandButton;
    private TextView headerTitle;
    RelativeLayout outlineContainer;
    private RecyclerView tagList;
    private RecyclerView catalogList;
    private NestedScrollView scrollView;
    private CompilationInfoBean compilationInfo;        // 合集信息
    private List<CatalogueBean> catalogues;             // 目录
    private VipInfoBean vipInfo;                        // vip信息
    private CatalogStateBean stateBean;                 // 最后阅读书籍、章节
    private List<CatalogStateBean> stateBeans;          // 书籍阅读状态列表
    /**
     * Set by openBook and cleared in onResume, which then reloads the details once.
     */
    private boolean openedBook;                         // 标记是否从阅读器返回
    /**
     * Once true it stays true, because updateShelfButton only queries the database while it is
     * false.
     */
    private boolean inShelf;                            // 是否已加入书架
    /**
     * Scroll distance in pixels over which the header description fades in.
     */
    final int headerMaxHeight = Util.dipToPixel2(136);

    private RelativeLayout bottomBar;
    private LinearLayout vipTipContainer;
    private TextView vipTip1;
    private TextView vipTip2;
    private TextView vipFreeBtn;
    private TextView addToShelfBtn;
    private TextView readOnlineBtn;
    private TextView chapterInfo;
    View descContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments compilationId stays null and that null is what the presenter is asked
        // to load.
        Bundle bundle = getArguments();
        if (null != bundle) {
            compilationId = bundle.getString("compilation_id");
            fromPageType = bundle.getString("from_page_type");
            String url = bundle.getString("url");
            Log.e("TAIVEN", "BookDetailFragment # onCreate()   compilation_id:" + compilationId + "    url:" + url);
        } else {
            Log.e("TAIVEN", "BookDetailFragment # onCreate()   null == arguments");
        }
        // Created here so that onViewCreated can already request data with it.
        presenter = new BookDetailsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept across view recreation and only inflated once, but the lookups
        // and listeners below run again every time.
        if (null == rootView) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_book_detail, container, false);
        }

        outlineContainer = rootView.findViewById(R.id.book_details_outline_container);
        errorImage = rootView.findViewById(R.id.book_details_error_place_img);
        // An empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the content underneath.
        outlineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 头部：左按钮、loading、title
        ImageView leftButton = rootView.findViewById(R.id.details_header_left_btn_black);
        leftButton.setOnClickListener(this);
        loadingImage = rootView.findViewById(R.id.detail_loading);
        headerTitle = rootView.findViewById(R.id.details_header_title);

        // 底部：加入书架按钮、底部容器、vip提示容器、vip提示1、vip提示2、vip免费按钮、在线阅读按钮
        addToShelfBtn = rootView.findViewById(R.id.book_details_add_to_shelf_btn);
        addToShelfBtn.setOnClickListener(this);
        bottomBar = rootView.findViewById(R.id.book_details_bottom_bar);
        vipTipContainer = rootView.findViewById(R.id.book_details_vip_tip_container);
        vipTipContainer.setOnClickListener(this);
        vipTip1 = rootView.findViewById(R.id.book_details_vip_tip_1);
        vipTip2 = rootView.findViewById(R.id.book_details_vip_tip_2);
        vipFreeBtn = rootView.findViewById(R.id.book_details_vip_free);
        vipFreeBtn.setOnClickListener(this);
        readOnlineBtn = rootView.findViewById(R.id.book_details_read_online);
        readOnlineBtn.setOnClickListener(this);

        // 滚动view & 头部描述区随滚动渐显
        descContainer = rootView.findViewById(R.id.details_header_desc_container);
        scrollView = rootView.findViewById(R.id.book_details_nested_scroll_view);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Alpha grows linearly with scroll: at 0 px the header description is invisible,
                // at headerMaxHeight (136 dp) it is fully opaque, and halfway is 0.5. Beyond that
                // it stays at 1.
                float ratio = (float) scrollY / headerMaxHeight;
                descContainer.setAlpha(Math.min(ratio, 1f));
            }
        });

        // 合集简介模块：封面、合集名称、合集书籍数量、合集简介、展开按钮、标签列表
        coverImage = rootView.findViewById(R.id.detail_small_img_book);
        // Rounds the cover corners by 4 dp.
        coverImage.setRadius(Util.dipToPixel2(4));
        smallBookName = rootView.findViewById(R.id.detail_small_img_book_name);
        smallImgCount = rootView.findViewById(R.id.detail_small_img_count);
        briefInfo = rootView.findViewById(R.id.details_brief_info);
        expandButton = rootView.findViewById(R.id.details_brief_info_expand);
        // Expanding removes the line cap for good; there is no way back to the collapsed state.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                briefInfo.setMaxLines(Integer.MAX_VALUE);
                expandButton.setVisibility(View.GONE);
            }
        });
        tagList = rootView.findViewById(R.id.details_brief_tag_list);

        // 目录模块：目录容器、篇数、目录列表
        RelativeLayout catalogContainer = rootView.findViewById(R.id.details_brief_catalog_container);
        catalogContainer.setOnClickListener(this);
        chapterInfo = rootView.findViewById(R.id.details_brief_chapter_info);
        catalogList = rootView.findViewById(R.id.details_brief_book_catalog_list);

        // Remains on screen until a presenter callback hides it or replaces it with the error or
        // empty overlay.
        setLoading(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view reloads the details.
        presenter.getBookDetails(compilationId);
    }

    /**
     * 控制loading页显示
     */
    private void setLoading(boolean visible) {
        // Both views exist only after onCreateView, so calls made earlier do nothing.
        if (null != loadingImage && null != scrollView) {
            if (visible) {
                loadingImage.setVisibility(View.VISIBLE);
                // Plays the animated loading image from the app assets; the scroll content and
                // bottom bar are hidden meanwhile.
                Glide.with(getActivity())
                        .load("file:///android_asset/loading.gif")
                        .into(loadingImage);
                scrollView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            } else {
                loadingImage.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                // The loaded GIF keeps animating while hidden unless it is stopped here.
                if (loadingImage.getDrawable() instanceof GifDrawable) {
                    GifDrawable drawable = (GifDrawable) loadingImage.getDrawable();
                    if (drawable.isRunning()) {
                        drawable.stop();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        // When Util.inQuickClick reports true the click is ignored, which keeps rapid repeat taps
        // from acting twice.
        if (Util.inQuickClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.details_header_left_btn_black) {
            FragmentActivity activity = getActivity();
            if (null != activity && !activity.isFinishing()) {
                activity.onBackPressed();
            }
        } else if (id == R.id.details_brief_catalog_container) {
            showCatalogDialog();
        } else if (id == R.id.book_details_add_to_shelf_btn) {
            // 加入书架
            if (null != addToShelfBtn && !inShelf && null != compilationInfo) {
                CollectionItem item = new CollectionItem();
                item.collectionId = compilationId;
                item.collectionName = compilationInfo.name;
                item.coverPath = compilationInfo.cover;
                item.totalBookNum = compilationInfo.total;
                item.currentBookPath = "";
                item.lastReadTime = System.currentTimeMillis();
                item.updateTime = System.currentTimeMillis();
                // With a last-read book, its id is stored (0 if it is not numeric) along with its
                // position in stateBeans (-1 if it is not listed); without one, those fields keep
                // their CollectionItem defaults.
                if (null != stateBean && !TextUtils.isEmpty(stateBean.book_id)) {
                    try {
                        item.currentBookId = Integer.parseInt(stateBean.book_id);
                    } catch (Exception ignore) {
                        item.currentBookId = 0;
                    }
                    item.currentBookIndex = findChapterIndex(stateBean.book_id);
                }
                BookDetailsPresenter.addToBookshelf(item);
                // Re-queries the database, so the label changes and the toast appears only if the
                // new row is actually found.
                updateShelfButton(true);
            }
            // Tracked even when the guard above skipped the add.
            trackClickEvent("加入书架");
        } else if (id == R.id.book_details_vip_tip_container) {
            // 打开ZYPay页面
            trackClickEvent("开通会员");
            // On a successful payment the details are loaded again so the VIP section reflects the
            // new status.
            ZYPayUtil.payVIP(getActivity(), "collectiondetail", compilationId, null, new ZYPayListener() {
                @Override
                public void onSucceed(ZYPlatformMedia zyPlatformMedia, String pathOrUrl) {
                    // 支付成功->刷新数据
                    if (null != presenter) {
                        presenter.getBookDetails(compilationId);
                    }
                }

                @Override
                public void onAutoBuyClick(boolean success) {}

                @Override
                public void onError(ZYPlatformMedia zyPlatformMedia, String errorCode, String errorMsg) {}

                @Override
                public void onBuyBookSucceed(String s) {}
            });
        } else if (id == R.id.book_details_vip_free) {
            // 会员免费读/会员继续读
            trackClickEvent(((TextView)view).getText().toString());
            openCurrentChapter();
        } else if (id == R.id.book_details_read_online) {
            // 免费试读/继续阅读
            trackClickEvent(((TextView)view).getText().toString());
            openCurrentChapter();
        }
    }

    /**
     * 查找某本书在阅读状态列表中的位置
     */
    private int findChapterIndex(String bookId) {
        // Linear search that returns the position of the first state whose book_id matches, or -1
        // for a null or empty list or an empty id; with ids ["11", "42"], "42" gives 1.
        if (null != stateBeans && !stateBeans.isEmpty() && !TextUtils.isEmpty(bookId)) {
            for (int i = 0; i < stateBeans.size(); i++) {
                CatalogStateBean stateBean = stateBeans.get(i);
                if (null != stateBean && bookId.equals(stateBean.book_id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 打开最后阅读/默认书籍、跳到具体chapter
     */
    private void openCurrentChapter() {
        // Does nothing until the collection details have loaded.
        if (null == compilationInfo) {
            return;
        }
        String chapterId = "";
        int bookId = 0;
        // The last-read book and chapter win; otherwise the first catalogue entry is opened with
        // an empty chapter id; otherwise book id 0 is used. A non-numeric id also leaves 0.
        if (null != stateBean && !TextUtils.isEmpty(stateBean.book_id)) {
            try {
                bookId = Integer.parseInt(stateBean.book_id);
            } catch (Exception ignore) {}
            chapterId = stateBean.chapter_id;
        } else if (null != catalogues && !catalogues.isEmpty()) {
            CatalogueBean bean = catalogues.get(0);
            if (null != bean) {
                try {
                    bookId = Integer.parseInt(bean.book_id);
                } catch (Exception ignore) {}
            }
        }
        int collectionId = 0;
        try {
            // A non-numeric or null compilation id leaves the collection id at 0.
            collectionId = Integer.parseInt(compilationId);
        } catch (Exception ignore) {}
        Bundle bundle = new Bundle();
        // A last-read state with a null chapter_id puts null here.
        bundle.putString(BUNDLE_KEY_OPEN_POSITION, chapterId);
        openBook(bookId, collectionId, bundle);
    }

    /**
     * 更新加书架按钮状态
     */
    private void updateShelfButton(boolean showToast) {
        // Skips the lookup once the collection is known to be on the shelf, so the button keeps
        // its added state.
        if (null != addToShelfBtn && !inShelf) {
            try {
                // Any query error is treated as not being on the shelf.
                CollectionItem collectionItem = DBAdapter.getInstance().queryCollection(compilationId);
                inShelf = null != collectionItem;
            } catch (Exception ignore) {
                inShelf = false;
            }
            if (inShelf) {
                addToShelfBtn.setText("已加书架");
                // Both colours are the same dark grey; the added state uses a lower alpha (0x59
                // against 0xA6), so it looks faded.
                addToShelfBtn.setTextColor(Color.parseColor("#59222222"));
                if (showToast) {
                    ToastUtil.centerShow("成功加入书架");
                }
            } else {
                addToShelfBtn.setText("加入书架");
                addToShelfBtn.setTextColor(Color.parseColor("#A6222222"));
            }
        }
    }

    /**
     * 展示标签列表，最多5个
     */
    private void showTags(@Nullable List<String> tags) {
        final FragmentActivity activity = getActivity();
        // Adapters need a live activity, so nothing is built when it is gone or finishing.
        if (null == activity || activity.isFinishing()) {
            return;
        } else if (null == tags || tags.size() == 0) {
            ViewUtil.goneView(tagList);
            return;
        }
        ArrayList<String> showList = new ArrayList<>();
        // Copies at most the first five tags; with seven tags, indices 0 to 4 are shown.
        for (int i = 0; i < tags.size(); i++) {
            if (i >= 5) {
                break;
            } else {
                showList.add(tags.get(i));
            }
        }

        ViewUtil.showView(tagList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tagList.setLayoutManager(layoutManager);

        // Tag clicks have no action.
        TagHoriAdapter adapter = new TagHoriAdapter(activity, showList, new TagHoriAdapter.OnTagClickListener() {
            @Override
            public void onItemClick(int index) {

            }
        });
        tagList.setAdapter(adapter);

    }

    /**
     * 打开相应的书籍
     */
    final void openBook(int bookId, int collectionId, Bundle bundle) {
        // Marks that the reader was opened, so that returning here refreshes reading progress in
        // onResume.
        BookDetailsPresenter.openBook(getActivity(), bookId, collectionId, "collectiondetail", bundle);
        openedBook = true;
    }

    /**
     * 显示目录弹窗
     */
    final void showCatalogDialog() {
        // Before the details load, the dialog is given a total of 0.
        int total = 0;
        if (null != compilationInfo) {
            total = compilationInfo.total;
        }
        CatalogListDialog dialog = new CatalogListDialog(getActivity(), total, compilationId, "", new OnCatalogClickListener() {
            @Override
            public void onItemClick(String bookId, Bundle bundle) {
                if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(compilationId)) {
                    // Both ids are parsed as ints before the book is opened from the dialog.
                    openBook(Integer.parseInt(bookId), Integer.parseInt(compilationId), bundle);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBookDetailsSucceed(@Nullable CompilationInfoBean compilationInfo, @Nullable List<CatalogueBean> catalogueBeans, @Nullable VipInfoBean vipInfo, @Nullable CatalogStateBean stateBean, @Nullable List<CatalogStateBean> stateBeans) {
        // The fields are replaced before the null check, so a response without collection info
        // still clears the previous catalogue and reading state.
        this.compilationInfo = compilationInfo;
        this.catalogues = catalogueBeans;
        this.vipInfo = vipInfo;
        this.stateBean = stateBean;
        this.stateBeans = stateBeans;

        if (null == compilationInfo) {
            // showNetError does not call setLoading(false), so the scroll content and bottom bar
            // stay hidden behind the error overlay.
            showNetError();
            return;
        } else {
            bookName = compilationInfo.name;
        }

        setLoading(false);
        // Hides any error or empty overlay left over from an earlier attempt.
        ViewUtil.goneView(outlineContainer);

        // 合集信息：封面、名称、数量
        Glide.with(ContextUtils.getContext())
                .load(this.compilationInfo.cover)
                .placeholder(R.drawable.shape_img_place_holder_4)
                .into(coverImage);
        headerTitle.setText(this.compilationInfo.name);
        smallBookName.setText(this.compilationInfo.name);
        // The same "共N篇" count text is used in both the header card and the catalogue section.
        String compilationCount = "共" + this.compilationInfo.total + "篇";
        smallImgCount.setText(compilationCount);
        chapterInfo.setText(compilationCount);

        // 简介
        String desc = this.compilationInfo.description;
        briefInfo.setText(desc);
        // The line cap is removed before measuring so the full line count is computed; the width
        // is the screen width minus 64 dp, matching the description's horizontal space.
        briefInfo.setMaxLines(Integer.MAX_VALUE);
        int descWidth = ScreenUtils.getScreenWidth(ContextUtils.getContext()) - Util.dipToPixel2(64);
        expandButton.setVisibility(View.GONE);
        int lines = TextLayoutUtil.getTextViewLines(briefInfo, descWidth);
        // More than three lines collapses the text to three and shows the expand button; otherwise
        // the button is INVISIBLE, so it keeps its layout space without being shown.
        if (lines > 3) {
            briefInfo.setMaxLines(3);
            expandButton.setVisibility(View.VISIBLE);
        } else {
            expandButton.setVisibility(View.INVISIBLE);
        }

        // 标签
        showTags(this.compilationInfo.tags);

        // 目录
        if (null == catalogueBeans || catalogueBeans.isEmpty()) {
            // An empty catalogue shows the empty-state overlay even though the collection info
            // above has already been filled in.
            showEmptyState();
        } else {
            List<CatalogueBean> showList = catalogueBeans;
            final FragmentActivity activity = getActivity();
            if (null != activity && !activity.isFinishing()) {
                if (null == showList || showList.size() == 0) {
                    ViewUtil.goneView(catalogList);
                } else {
                    // Exactly ten entries with a larger total mean the list was cut off, so a
                    // blank entry is appended as the see-more row; with a total of 25 and ten
                    // entries, eleven rows are shown, and with eight entries nothing is added.
                    if (showList.size() == 10 && this.compilationInfo.total > 10) {
                        // 只显示10条，展示查看全部按钮
                        showList.add(new CatalogueBean());
                    }

                    ViewUtil.showView(catalogList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    catalogList.setLayoutManager(layoutManager);

                    CatalogueAdapter adapter = new CatalogueAdapter(activity, "", showList, new CatalogueAdapter.OnCatalogueClickListener() {
                        @Override
                        public void onItemClick(int index, CatalogueBean bean) {
                            if (null != bean && !TextUtils.isEmpty(bean.book_id) && !TextUtils.isEmpty(compilationId)) {
                                try {
                                    // Uses the same point id as button clicks but describes a
                                    // book, with a 1-based position (index 0 is sent as "1").
                                    JSONObject trackJson = buildPageEventJson("3298");
                                    trackJson.put("collection_id", compilationId);
                                    trackJson.put("collection_name", bookName);
                                    JSONArray bookInfoJson = new JSONArray();
                                    JSONObject bookJson = new JSONObject();
                                    bookJson.put("book_id", bean.book_id);
                                    bookInfoJson.put(bookJson);
                                    trackJson.put("bookInfo", bookInfoJson);
                                    JSONArray contentsJson = new JSONArray();
                                    JSONObject json = new JSONObject();
                                    json.put("content", bean.book_name);
                                    json.put("content_type", "book");
                                    json.put("content_number", String.valueOf(index + 1));
                                    contentsJson.put(json);
                                    trackJson.put("contents", contentsJson);
                                    CatalogListDialog.trackEvent("click_collectiondetail_content", trackJson);
                                } catch (Exception e) {
                                    LOG.E("BookDetailFragment", e.getMessage());
                                }

                                // The ids are parsed again for opening; the tracking block above
                                // catches its own errors, so it cannot stop the book from opening.
                                int bookId = Integer.parseInt(bean.book_id);
                                int collectionId = Integer.parseInt(compilationId);
                                Bundle bundle = new Bundle();
                                // Each catalogue entry carries its own reading state, so the book
                                // reopens at that entry's chapter rather than at the collection's
                                // last-read chapter.
                                if (null != bean.stateBean) {
                                    bundle.putString(BUNDLE_KEY_OPEN_POSITION, bean.stateBean.chapter_id);
                                }
                                openBook(bookId, collectionId, bundle);
                            }
                        }

                        @Override
                        public void onSeeMoreClick() {
                            // Tapping the appended see-more row opens the full catalogue dialog.
                            showCatalogDialog();
                        }
                    });
                    catalogList.setAdapter(adapter);
                }
            }

        }

        // vip
        if (null != this.vipInfo) {
            ViewUtil.showView(bottomBar);
            vipTip1.setText(this.vipInfo.title);
            vipTip2.setText(this.vipInfo.sub_title);
            // A value of exactly 1 counts as VIP and shows only the VIP read button; any other
            // value shows the upgrade tip and the normal read button.
            if (this.vipInfo.user_is_vip == 1) {
                ViewUtil.goneView(vipTipContainer, readOnlineBtn);
                ViewUtil.showView(vipFreeBtn);
            } else {
                ViewUtil.showView(vipTipContainer, readOnlineBtn);
                ViewUtil.goneView(vipFreeBtn);
            }
        } else {
            // Without VIP info the whole bottom bar is hidden, including the shelf and read
            // buttons.
            ViewUtil.goneView(bottomBar);
        }

        // Runs after stateBean has been replaced, because the read button labels depend on it.
        updateReadButtons();
        updateShelfButton(false);

        // Sent on every successful load, including reloads after payment or after returning from
        // the reader.
        trackPageEnter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shelf state and labels are refreshed on every resume, because the reader may have
        // added the collection to the shelf.
        updateReadButtons();
        updateShelfButton(false);
        // After returning from the reader, the details are reloaded once, 200 ms later, to pick up
        // the new reading position.
        if (openedBook && null != presenter) {
            openedBook = false;
            HandlerUtil.getCurrHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getBookDetails(compilationId);
                }
            }, 200);
        }
    }

    private void updateReadButtons() {
        if (null == readOnlineBtn) {
            return;
        }
        // The continue labels apply when the collection is on the shelf or a last-read chapter
        // exists; otherwise the free-read labels are shown.
        if (DBAdapter.getInstance().queryCollection(compilationId) != null || (null != stateBean && !TextUtils.isEmpty(stateBean.chapter_id))) {
            readOnlineBtn.setText("继续阅读");
            vipFreeBtn.setText("会员继续读");
        } else {
            readOnlineBtn.setText("免费试读");
            vipFreeBtn.setText("会员免费读");
        }
    }

    private void showNetError() {
        // Shows the no-network overlay; a tap retries only while the network reports as available
        // and does nothing otherwise.
        ViewUtil.showView(outlineContainer);
        ViewUtil.hideView(loadingImage);
        errorImage.setImageResource(R.drawable.icon_details_no_net);
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtil.isNetworkAvailable(ContextUtils.getContext())) {
                    return;
                }
                if (null != presenter) {
                    // Retrying swaps the overlay for the loading animation before requesting
                    // again.
                    ViewUtil.hideView(outlineContainer);
                    setLoading(true);
                    presenter.getBookDetails(compilationId);
                }
            }
        });
    }

    /**
     * 显示无内容的空状态页
     */
    private void showEmptyState() {
        // Shows the empty-state icon and replaces any retry listener with one that does nothing,
        // so a tap no longer reloads.
        ViewUtil.showView(outlineContainer);
        ViewUtil.hideView(loadingImage);
        errorImage.setImageResource(R.drawable.icon_book_details_out_line);
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onBookDetailsFailure(int errorCode, String errorMessage) {
        // Only this exact error code together with this exact message counts as a missing
        // collection; every other failure shows the network error.
        if (errorCode == 200002 && "合集信息不存在".equals(errorMessage)) {
            showEmptyState();
        } else {
            showNetError();
        }
        // Failures are tracked as page entries too; bookName is still null if no load has ever
        // succeeded.
        trackPageEnter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Detaches the view from the presenter when the fragment is destroyed.
            presenter.detachView();
        }
    }

    /**
     * 页面进入事件
     */
    private void trackPageEnter() {
        try {
            JSONObject json = buildPageEventJson("3297");
            json.put("collection_id", compilationId);
            json.put("collection_name", bookName);

            CatalogListDialog.trackEvent("enter_collectiondetail_page", json);
        } catch (Exception e) {
            LOG.E("BookDetailFragment", e.getMessage());
        }
    }

    /**
     * 事件：点击各种内容
     */
    private void trackClickEvent(@NonNull String content) {
        try {
            JSONObject json = buildPageEventJson("3298");
            json.put("collection_id", compilationId);
            json.put("collection_name", bookName);
            JSONArray arrayJson = new JSONArray();
            JSONObject contentsJson = new JSONObject();
            contentsJson.put("content", content);
            contentsJson.put("content_type", "button");
            arrayJson.put(contentsJson);
            json.put("contents", arrayJson);
            CatalogListDialog.trackEvent("click_collectiondetail_content", json);
        } catch (Exception e) {
            LOG.E("BookDetailFragment", e.getMessage());
        }
    }

    /**
     * Builds the fields shared by every event from this page; only the point id varies between
     * callers.
     */
    final JSONObject buildPageEventJson(String id) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pointId", id);
        json.put("position", "合集详情页");
        json.put("page", "合集详情页");
        json.put("page_type", "collectiondetail");
        String fromPage = "";
        // The comparisons ignore case, so "BookMall" also maps to the mall label; unknown or null
        // types give an empty from_page.
        if ("bookmall".equalsIgnoreCase(fromPageType)) {
            fromPage = "书城";
        } else if ("bookshelf".equalsIgnoreCase(fromPageType)) {
            fromPage = "书架";
        } else if ("reading".equalsIgnoreCase(fromPageType)) {
            fromPage = "阅读器";
        }
        json.put("from_page", fromPage);
        // With org.json, putting a null value removes the key, so a null source type leaves
        // from_page_type out of the event.
        json.put("from_page_type", fromPageType);

        return json;
    }

}
