// Stand-in for MPAndroidChart's marker view (not on the class path): a layout inflated into itself,
// measured and laid out at its wrapped size.
package f.b.a.a.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

import f.b.a.a.k.d_2;

public class g_2 extends RelativeLayout {
    public g_2(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this);
        measureAndLayout();
    }

    /** Refreshes the marker for an entry: measures and lays out its content again. */
    public void a(Entry entry, f.b.a.a.f.c highlight) {
        measureAndLayout();
    }

    public d_2 getOffset() {
        return new d_2(0, 0);
    }

    private void measureAndLayout() {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
