/*
 * Pins the text that two static helpers of BookDetailsPresenter produce for read counts and
 * reading progress.
 */
package com.torbedor.iReader.bookdetails.presenter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BookDetailsPresenterTest {
    @Test
    public void readCountIsPlainBelowTenThousandThenTruncatedWan() {
        assertEquals("9999", BookDetailsPresenter.getReadCount(9999));
        assertEquals("1.0万", BookDetailsPresenter.getReadCount(10000));
        // 123999 is 12.3999 ten-thousands, so the expected 12.3万 shows that the extra digits are
        // cut, not rounded.
        assertEquals("12.3万", BookDetailsPresenter.getReadCount(123999));
    }

    @Test
    public void progressRoundsUpAndFallsBackToTheWholePart() {
        assertEquals("13", BookDetailsPresenter.getProgress("12.3"));
        assertEquals("100", BookDetailsPresenter.getProgress("100"));
        // Text that isn't a number keeps what stands before the dot, so abc.5 gives abc.
        assertEquals("abc", BookDetailsPresenter.getProgress("abc.5"));
        assertEquals("", BookDetailsPresenter.getProgress(""));
    }
}
