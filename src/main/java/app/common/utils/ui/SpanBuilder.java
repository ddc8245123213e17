package app.common.utils.ui;

import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;

/** Builds a TextView's text from spans: each append starts a span that the following setters style. */
public final class SpanBuilder {

    private final SpanUtils spans;

    private SpanBuilder(TextView textView) {
        spans = SpanUtils.with(textView);
    }

    public static SpanBuilder of(TextView textView) {
        return new SpanBuilder(textView);
    }

    public SpanBuilder append(String text) {
        spans.append(text);
        return this;
    }

    public SpanBuilder setColor(int color) {
        spans.setForegroundColor(color);
        return this;
    }

    public SpanBuilder setSize(int size, boolean isSp) {
        spans.setFontSize(size, isSp);
        return this;
    }

    /** Each append already starts its own span, so this adds nothing. */
    public SpanBuilder newSpan() {
        return this;
    }

    /** Sets the built text on the TextView. */
    public SpanBuilder build() {
        spans.create();
        return this;
    }
}
