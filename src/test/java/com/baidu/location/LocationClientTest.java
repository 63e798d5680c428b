package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationClientTest {

    @After
    public void clear() {
        System.clearProperty("location.city");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void aFixReachesTheListenerOnTheMainThreadAndAFailedOneIsNull() throws Exception {
        List<BDLocation> fixes = new ArrayList<BDLocation>();
        LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
        client.registerLocationListener(location -> {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            fixes.add(location);
        });

        client.start();
        ShadowLooper.idleMainLooper();
        assertNull(fixes.get(0));

        System.setProperty("location.city", "杭州市");
        System.setProperty("location.latitude", "30.27");
        System.setProperty("location.longitude", "120.15");
        Thread starter = new Thread(client::start);
        starter.start();
        starter.join();
        ShadowLooper.idleMainLooper();
        assertEquals("杭州市", fixes.get(1).getCity());
        assertEquals(30.27, fixes.get(1).getLatitude(), 0);
        assertEquals(120.15, fixes.get(1).getLongitude(), 0);
    }
}
