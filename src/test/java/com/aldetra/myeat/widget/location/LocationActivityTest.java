/*
 * Checks the city picker, whose list mixes section labels and initial letters with city rows, all
 * as LocationInfo items carrying their text in the city field. One test checks that order and
 * picks Beijing from the list; the other first confirms with nothing chosen, then types a padded
 * name. Both expect the city back as result code 1 with a "city" extra, and saved under "city" in
 * preferences.
 */
package com.aldetra.myeat.widget.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.myeat.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * Collects getCity of every adapter item in order, labels and letters included, so indexOf and
     * lastIndexOf compare positions on screen.
     */
    private static List<String> cities(ListView list) {
        List<String> cities = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            cities.add(((LocationInfo) adapter.getItem(i)).getCity());
        }
        return cities;
    }

    @Test
    public void listsTheCitiesUnderTheirInitialsAndReturnsThePickedOne() {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.location_listview);
        List<String> cities = cities(list);
        assertEquals("热门城市:", cities.get(0));
        // lastIndexOf takes the last Beijing row, the one the check expects between "B" and "C"; a
        // copy under the hot-city label would come before "B".
        int b = cities.indexOf("B"), beijing = cities.lastIndexOf("北京市"), c = cities.indexOf("C");
        // The whole list is the failure message, so a wrong order shows at once.
        assertTrue(cities.toString(), b > cities.indexOf("全国城市:") && b < beijing && beijing < c);
        assertTrue(cities.indexOf("成都市") > c && cities.indexOf("成都市") < cities.indexOf("D"));

        // Clicking the row fills the city text view; the button below then confirms whatever that
        // view holds.
        shadowOf(list).performItemClick(beijing);
        assertEquals("北京市", ((TextView) activity.findViewById(R.id.location_city_tv)).getText().toString());
        activity.findViewById(R.id.location_city_btn).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("北京市", shadowOf(activity).getResultIntent().getStringExtra("city"));
        assertEquals("北京市", PreferencesUtils.getString(activity, "city"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void takesATypedCityAndRefusesNone() {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        activity.findViewById(R.id.location_city_btn).performClick();
        assertEquals("您还未选择城市", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.location_city_et)).setText("  丽江市 ");
        activity.findViewById(R.id.location_city_btn).performClick();
        assertEquals("丽江市", shadowOf(activity).getResultIntent().getStringExtra("city"));
        assertEquals("丽江市", PreferencesUtils.getString(activity, "city"));
    }
}
