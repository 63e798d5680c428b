/*
 * Checks that the partners screen, built and set up without starting the backend, shows an empty
 * list.
 */
package com.aldetra.myeat.widget.partners;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.aldetra.myeat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnersActivityTest {

    @Test
    public void showsAnEmptyListWhenThePartnersHadNotArrived() {
        PartnersActivity activity = Robolectric.buildActivity(PartnersActivity.class).setup().get();
        // Nothing waits for a reply here, so the count is read straight after setup, before any
        // data could fill the adapter.
        assertEquals(0, ((ListView) activity.findViewById(R.id.partners_list)).getCount());
    }
}
