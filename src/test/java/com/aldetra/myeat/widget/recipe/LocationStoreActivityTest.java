package com.aldetra.myeat.widget.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.entity.LocationStoreEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a store near the device's location (J15), as the delivery screen asks for one. */
@RunWith(RobolectricTestRunner.class)
public class LocationStoreActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        System.setProperty("location.latitude", "39.914");
        System.setProperty("location.longitude", "116.404");
    }

    @After
    public void tearDown() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void listsTheNearStoresNearestFirstAndReturnsTheChosenOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationStoreActivity.class)
                .putExtra("index", true);
        LocationStoreActivity activity = Robolectric.buildActivity(LocationStoreActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.store_list);
        Waits.until(() -> list.getAdapter() != null);
        assertEquals("共2家", ((TextView) activity.findViewById(R.id.store_total_count)).getText().toString());
        assertEquals("美食汇王府井店", ((LocationStoreEntity) list.getAdapter().getItem(0)).getStore_name());
        assertEquals("美食汇西单店", ((LocationStoreEntity) list.getAdapter().getItem(1)).getStore_name());

        shadowOf(list).performItemClick(1);
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2", result.getStringExtra("store_id"));
        assertEquals("010-66020002", result.getStringExtra("store_phone"));
        assertTrue(activity.isFinishing());
    }
}
