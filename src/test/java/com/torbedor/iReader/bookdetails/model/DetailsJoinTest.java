package com.torbedor.iReader.bookdetails.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torbedor.example.HostExample;
import com.torbedor.iReader.bookdetails.bean.BookDetailsResponse;
import com.torbedor.iReader.bookdetails.bean.CatalogStateBean;
import com.torbedor.iReader.bookdetails.bean.CatalogStateResponse;
import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.bean.CompilationInfoBean;
import com.torbedor.iReader.bookdetails.bean.VipInfoBean;
import com.torbedor.readBasics.net.network.response.NetResponse;
import com.torbedor.server.ShortStoryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsJoinTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty model
     * and an empty results list.
     */
    private final DetailsModel model = new DetailsModel();
    private final List<String> results = new ArrayList<>();
    private final DetailsModelApi.DetailsCallback callback = new DetailsModelApi.DetailsCallback() {
        @Override
        public void onSucceed(CompilationInfoBean info, List<CatalogueBean> catalogues, VipInfoBean vip,
                              CatalogStateBean recentlyRead, List<CatalogStateBean> progressList) {
            // Records only the recently-read book id, written as null when the model passed none,
            // because that is what the tests tell apart.
            results.add("succeed " + (recentlyRead == null ? null : recentlyRead.book_id));
        }

        @Override
        public void onFailure(int status, String errorMessage) {
            results.add("failure " + status + " " + errorMessage);
        }
    };

    static CatalogueBean book(String id) {
        CatalogueBean bean = new CatalogueBean();
        bean.book_id = id;
        return bean;
    }

    static CatalogStateBean state(String bookId, String chapterId) {
        CatalogStateBean bean = new CatalogStateBean();
        bean.book_id = bookId;
        bean.chapter_id = chapterId;
        return bean;
    }

    static NetResponse<CatalogStateResponse> progress(CatalogStateBean recentlyRead, CatalogStateBean... progress) {
        CatalogStateResponse response = new CatalogStateResponse();
        response.body = new CatalogStateResponse.Body();
        response.body.union_name = "合集";
        response.body.recently_read = recentlyRead;
        response.body.progress_list = new ArrayList<>(Arrays.asList(progress));
        return new NetResponse<>(response);
    }

    /**
     * Only code 0 gets a body, so a failing answer carries just its code and message.
     */
    private static NetResponse<BookDetailsResponse> details(int code, String msg, CatalogueBean... books) {
        BookDetailsResponse response = new BookDetailsResponse();
        response.code = code;
        response.msg = msg;
        if (code == 0) {
            response.body = new BookDetailsResponse.Body();
            response.body.compilation_info = new CompilationInfoBean();
            response.body.catalog = new ArrayList<>(Arrays.asList(books));
            response.body.vip_info = new VipInfoBean();
        }
        return new NetResponse<>(response);
    }

    @Test
    public void succeedsOnlyOnceBothAreInAndAttachesProgressAndLastReadMark() {
        CatalogueBean first = book("1");
        CatalogueBean second = book("2");
        // With no progress yet, nothing may be reported, and the null catalogue entry must not
        // break the join.
        new DetailsRequestListener(model, callback).onSuccess(details(0, "ok", first, null, second));
        assertTrue(results.isEmpty());

        // Book 2 has entries c1 and c9 plus a null. The expected c9 is both the later entry and
        // the recently-read chapter, and the book with no entry keeps a null state.
        new ProgressRequestListener(model, callback).onSuccess(progress(state("2", "c9"), state("2", "c1"), null, state("2", "c9")));
        assertEquals(Arrays.asList("succeed 2"), results);
        assertNull(first.stateBean);
        assertEquals("c9", second.stateBean.chapter_id);
        assertFalse(first.isLastRead);
        assertTrue(second.isLastRead);
    }

    @Test
    public void recentlyReadOfZeroOrWithoutChapterMarksNothing() {
        CatalogueBean book = book("2");
        // Progress arrives first here, so the join must work in either order. An empty chapter id
        // still reports book 2, but it marks no book as last read.
        new ProgressRequestListener(model, callback).onSuccess(progress(state("2", "")));
        new DetailsRequestListener(model, callback).onSuccess(details(0, "ok", book));
        assertFalse(book.isLastRead);

        // A second progress answer on the same model reports again using the details already held,
        // and a recently-read id of "0" reaches the callback as null.
        new ProgressRequestListener(model, callback).onSuccess(progress(state("0", "c1")));
        assertEquals(Arrays.asList("succeed 2", "succeed null"), results);
    }

    @Test
    public void failureReportsTheDetailsCodeAndMessage() {
        new DetailsRequestListener(model, callback).onSuccess(details(200002, "合集信息不存在"));
        new ProgressRequestListener(model, callback).onSuccess(progress(null));
        DetailsModel progressFailed = new DetailsModel();
        new DetailsRequestListener(progressFailed, callback).onSuccess(details(0, "ok", book("1")));
        // Even when progress fails, the single report carries the details' own code 0 and message
        // ok.
        new ProgressRequestListener(progressFailed, callback).onFailure(null, null);
        assertEquals(Arrays.asList("failure 200002 合集信息不存在", "failure 0 ok"), results);
    }

    @Test
    public void aNewerLoadWhileTheOlderIsPendingReportsOnlyItsOwnResult() throws IOException {
        ShortStoryServer server = HostExample.startHost();
        try {
            model.getDetails("101", callback);
            model.getDetails("103", callback);
            long allAnswered = System.currentTimeMillis() + 500;
            // The condition depends only on the clock, so the wait runs its full 500 ms and a late
            // report from the older load would still show up.
            HostExample.waitFor(() -> System.currentTimeMillis() > allAnswered);
            assertEquals(Arrays.asList("failure 200002 合集信息不存在"), results);
        } finally {
            server.stop();
        }
    }
}
