// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, 1.1.x): what the classic header
// and footer share, a plain text line that tells the state of the pull.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class ClassicsAbstract<T extends ClassicsAbstract> extends TextView {

    private final String idle;
    private final String release;
    private final String running;

    protected ClassicsAbstract(Context context, AttributeSet attrs, String idle, String release,
                               String running) {
        super(context, attrs);
        this.idle = idle;
        this.release = release;
        this.running = running;
        setGravity(Gravity.CENTER);
        setText(idle);
    }

    /**
     * In sp.
     */
    @SuppressWarnings("unchecked")
    public T setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return (T) this;
    }

    public View getView() {
        return this;
    }

    /**
     * Background colour, then text colour.
     */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }

    public void onPulling(boolean releaseToStart) {
        setText(releaseToStart ? release : idle);
    }

    public void onStarted() {
        setText(running);
    }
}
