package com.aldetra.myeat.widget;

import android.view.View;
import android.widget.ListView;

import com.aldetra.myeat.Waits;

/** Test helper for the social screens: reading lists. */
public final class SocialTests {

    /** Waits until the list shows at least this many rows, then returns row i's view. */
    public static View row(ListView list, int count, int i) {
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        return list.getAdapter().getView(i, null, list);
    }
}
