/*
 * Robolectric test of the icon shop screen with nothing owned: all nine packs are listed, the
 * first one shows its title and 18 icons, and tapping buy leaves the list and the app's icon
 * register unchanged.
 */
package com.lorrelin.loglibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelin.loglibrary.TapLogApp;
import com.lorrelin.loglibrary.model.input.IconSet;
import com.lorrelin.taglog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class IconShopActivityTest {

    /** Nothing is owned, so every pack on sale is listed; a buy ends unpaid and the list stays. */
    @Test
    public void listsThePacksNotOwnedAndABuyLeavesThem() {
        IconShopActivity activity = Robolectric.buildActivity(IconShopActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Makes the list lay out its rows, so getChildAt can reach row views.
        Shadows.shadowOf(list).populateItems();
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(IconSet.ICON_PACK_1, list.getAdapter().getItem(0));
        assertEquals("Icon pack 1", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        GridLayout icons = list.getChildAt(0).findViewById(R.id.iconGrid);
        assertEquals(18, icons.getChildCount());
        assertNotNull(((ImageView) icons.getChildAt(0)).getDrawable());

        // The billing service's buy returns null, so the purchase ends unpaid.
        list.getChildAt(0).findViewById(R.id.buyButton).performClick();

        assertEquals(9, list.getAdapter().getCount());
        assertEquals(9, TapLogApp.getInstance(activity).getIconRegister().getIconSets().length);
        // The unpaid buy must not leave 55 as the activity's result code.
        assertNotEquals(55, Shadows.shadowOf(activity).getResultCode());
    }
}
