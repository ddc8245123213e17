/*
 * Builds a StickerEditPanel on a small bitmap and works its MaterialTabView, which shows two group
 * labels over a horizontal sticker list. Tapping a label turns it black and the other one #9E9E9E,
 * then scrolls the list to that group's first sticker, position 5. New data is then loaded whose
 * name list has an extra name in front. The tapped group must stay black and the list must stay at
 * position 5.
 */
package com.bramerel.edit.free.material.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.free.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.sticker.editor.StickerEditPanel;

/** The sticker picker: a group label scrolls the list to the group's first sticker. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTabViewTest {

    @Test
    public void groupTapScrollsToItsGroup() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        StickerEditPanel panel = new StickerEditPanel(activity, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        activity.setContentView(panel);
        // Idling lays out the panel, so the labels and list rows exist.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialTabView tabs = panel.tabView;
        LinearLayout groups = tabs.findViewById(R.id.ll_groups);
        RecyclerView list = tabs.findViewById(R.id.rv_material_list);
        assertEquals(2, groups.getChildCount());
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        TextView blocks = (TextView) groups.getChildAt(1);
        blocks.performClick();
        assertEquals(Color.BLACK, blocks.getCurrentTextColor());
        assertEquals(Color.parseColor("#9E9E9E"), ((TextView) groups.getChildAt(0)).getCurrentTextColor());
        // The scroll runs over animation frames, so two seconds on the looper clock let it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // A positive offset shows the list really moved, not just its first-position report.
        assertTrue(list.computeHorizontalScrollOffset() > 0);

        // New data listing a group absent from the map before the tapped one keeps the tapped one.
        List<String> names = new ArrayList<>(tabs.groupNames);
        names.add(0, "absent");
        // The same group map is passed with the longer name list; checking index 1 again only
        // works if the absent name adds no label ahead of the tapped one.
        tabs.setMaterialData(tabs.materialGroups, names, null, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Color.BLACK, ((TextView) groups.getChildAt(1)).getCurrentTextColor());
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
