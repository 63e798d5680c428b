package com.aldetra.myeat.widget.partners;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.AdvEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartnersActivityTest {

    @Test
    public void listsThePartnersTheMoreScreenPassed() {
        ArrayList<AdvEntity> partners = new ArrayList<AdvEntity>();
        for (String name : new String[] {"绿色农场", "海鲜码头"}) {
            AdvEntity partner = new AdvEntity();
            partner.setAd_name(name);
            partner.setAd_code("images/partner/" + name + ".png");
            partners.add(partner);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("partners", partners);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartnersActivity.class).putExtras(bundle);
        PartnersActivity activity = Robolectric.buildActivity(PartnersActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.partners_list);
        assertEquals(2, list.getChildCount());
        assertEquals("海鲜码头", ((TextView) list.getChildAt(1).findViewById(R.id.partenrs_list_items_name)).getText());
    }

    @Test
    public void showsAnEmptyListWhenThePartnersHadNotArrived() {
        PartnersActivity activity = Robolectric.buildActivity(PartnersActivity.class).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.partners_list)).getCount());
    }
}
