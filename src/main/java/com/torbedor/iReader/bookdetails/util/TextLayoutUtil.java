/*
 * Predicts how many lines a TextView's current text will take at a given width. It builds a
 * StaticLayout from the view's own paint, padding, spacing and ellipsis settings, then caps the
 * result at the view's maxLines.
 */
package com.torbedor.iReader.bookdetails.util;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public final class TextLayoutUtil {
    public static int getTextViewLines(TextView textView, int textViewWidth) {
        StaticLayout staticLayout;
        // The layout width excludes compound padding. For example, a width of 400 px with 20 px of
        // padding on each side lays the text out in 360 px.
        int textWidth = textViewWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();

        // From API 23 the builder also copies the view's break strategy and hyphenation. An
        // unlimited maxLines of -1 is passed as Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(),
                    0, textView.getText().length(), textView.getPaint(),
                    textWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                    .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                    .setIncludePad(textView.getIncludeFontPadding())
                    .setBreakStrategy(textView.getBreakStrategy())
                    .setHyphenationFrequency(textView.getHyphenationFrequency())
                    .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
            // Justification mode is only read from the view on API 26 and above, so it is copied
            // only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setJustificationMode(textView.getJustificationMode());
            }
            // Ellipsizing is applied only when the view has an ellipsize setting and no key
            // listener, and the ellipsized width equals the text width.
            if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
                builder.setEllipsize(textView.getEllipsize())
                        .setEllipsizedWidth(textWidth);
            }
            staticLayout = builder.build();
        } else {
            // Below API 23 the legacy constructor takes the ellipsize setting as given, without
            // the maxLines, break-strategy or hyphenation settings.
            staticLayout = new StaticLayout(textView.getText(),
                    0, textView.getText().length(), textView.getPaint()
                    , textWidth, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier()
                    , textView.getLineSpacingExtra(), textView.getIncludeFontPadding(), textView.getEllipsize(),
                    textWidth);
        }
        // For example, text that lays out in 5 lines reports 3 when maxLines is 3, and reports 5
        // when maxLines is -1.
        int lineCount = staticLayout.getLineCount();
        int maxLines = textView.getMaxLines();
        // The line count is reported as no more than maxLines; -1 means no limit.
        return maxLines == -1 || maxLines > lineCount ? lineCount : maxLines;
    }
}
