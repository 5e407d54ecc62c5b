/*
 * Tests that CatalogInfoModel joins a catalogue answer and a reading-progress answer, delivered
 * through two listeners in either order, and reports once through CatalogCallback. The callback
 * writes each result as one line of text into results. book, progress and state are helpers from
 * DetailsJoinTest. A failure on either side, or a non-zero catalogue code, is expected to give the
 * same single failure.
 */
package com.torbedor.iReader.bookdetails.model;

import static com.torbedor.iReader.bookdetails.model.DetailsJoinTest.book;
import static com.torbedor.iReader.bookdetails.model.DetailsJoinTest.progress;
import static com.torbedor.iReader.bookdetails.model.DetailsJoinTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.bean.CatalogueListResponse;
import com.torbedor.readBasics.net.network.response.NetResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CatalogJoinTest {
    private final CatalogInfoModel model = new CatalogInfoModel();
    private final List<String> results = new ArrayList<>();
    private final CatalogModel.CatalogCallback callback = new CatalogModel.CatalogCallback() {
        @Override
        public void onSucceed(String collectionName, List<CatalogueBean> catalogueInfo) {
            results.add("succeed " + collectionName + " " + catalogueInfo.size());
        }

        @Override
        public void onFailure(int status, String errorMessage) {
            results.add("failure " + status + " " + errorMessage);
        }
    };
    private final CatalogueBean first = book("1");
    private final CatalogueBean unnamed = book("");
    private final CatalogueBean last = book("3");

    /**
     * The body holds a null and an unnamed book between two named ones, to check how invalid
     * entries are numbered; the code argument chooses success (0) or refusal.
     */
    private NetResponse<CatalogueListResponse> catalogue(int code) {
        CatalogueListResponse response = new CatalogueListResponse();
        response.code = code;
        response.body = new ArrayList<>(Arrays.asList(first, null, unnamed, last));
        return new NetResponse<>(response);
    }

    /**
     * Named books get indexes 1 and 2 in list order while the unnamed one keeps 0; book "1" gets
     * its progress, and book "3" has no state bean but is marked last read.
     */
    private void assertJoined() {
        assertEquals(Arrays.asList("succeed 合集 4"), results);
        assertEquals(1, first.index);
        assertEquals(0, unnamed.index);
        assertEquals(2, last.index);
        assertEquals("c1", first.stateBean.chapter_id);
        assertNull(last.stateBean);
        assertFalse(first.isLastRead);
        assertTrue(last.isLastRead);
    }

    @Test
    public void catalogueAnsweringLastNumbersValidBooksAndJoinsProgress() {
        new CatalogStateListener(model, callback).onSuccess(progress(state("3", "c7"), state("1", "c1")));
        // Nothing is reported while the catalogue answer is still outstanding.
        assertTrue(results.isEmpty());
        new CatalogInfoRequestListener(model, callback).onSuccess(catalogue(0));
        assertJoined();
    }

    @Test
    public void progressAnsweringLastCompletesTheSameJoin() {
        new CatalogInfoRequestListener(model, callback).onSuccess(catalogue(0));
        assertTrue(results.isEmpty());
        new CatalogStateListener(model, callback).onSuccess(progress(state("3", "c7"), state("1", "c1")));
        assertJoined();
    }

    @Test
    public void eitherRequestFailingFailsTheJoin() {
        new CatalogInfoRequestListener(model, callback).onSuccess(catalogue(0));
        new CatalogStateListener(model, callback).onFailure(null, null);
        CatalogInfoModel catalogueRefused = new CatalogInfoModel();
        new CatalogStateListener(catalogueRefused, callback).onSuccess(progress(null));
        new CatalogInfoRequestListener(catalogueRefused, callback).onSuccess(catalogue(200002));
        CatalogInfoModel catalogueFailed = new CatalogInfoModel();
        new CatalogStateListener(catalogueFailed, callback).onSuccess(progress(null));
        new CatalogInfoRequestListener(catalogueFailed, callback).onFailure(null, null);
        // Three scenarios: progress failed, catalogue refused with 200002, and catalogue failed.
        // Each gives one failure with status -1 and the same message, whatever the server said.
        assertEquals(Arrays.asList("failure -1 数据异常", "failure -1 数据异常", "failure -1 数据异常"), results);
    }
}
