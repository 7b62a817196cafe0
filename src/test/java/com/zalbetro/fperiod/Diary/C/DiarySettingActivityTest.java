/*
 * Robolectric tests that drive the diary's section settings from end to end. Each test starts the
 * app, taps home's circle cell card to reach the diary, and opens the settings screen from the
 * diary footer. It then edits the picked sections (a RecyclerView) and the sections left to add (a
 * ListView). After confirming, it reads the section titles back from the diary. confirm passes the
 * settings screen's result to the diary itself, so the diary only reloads after that call. Every
 * helper works on the activities it is given and keeps no state of its own.
 */
package com.zalbetro.fperiod.Diary.C;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DiarySettingActivityTest {
    @Test
    public void aRemovedSectionComesBackLastAndADraggedOneLeadsOnceConfirmed() {
        Activity diary = openDiary();
        Activity setting = openSetting(diary);
        RecyclerView picked = setting.findViewById(R.id.recycler_view);
        // Deleting the first picked row moves it to the to-add list; the next assertion shows that
        // row is Mood.
        picked.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        // Idling lets the click's work and the relayout finish, so the lists read next hold the
        // new rows.
        AppRun.idle(Duration.ofMillis(100));
        ListView toAdd = setting.findViewById(R.id.to_add_list_view);
        assertEquals(Arrays.asList("Mood"), AppRun.texts(toAdd));
        // Mood is added back, and it goes to the end of the picked list.
        toAdd.getChildAt(0).findViewById(R.id.addBtn).performClick();
        AppRun.idle(Duration.ofMillis(100));
        // Note dragged to the top, as the drag manager ends a drag.
        DiarySettingActivity.MyAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(picked.getAdapter(), DiarySettingActivity.MyAdapter.class);
        // The order is now Symptoms, Sex, Basal temperature, Weight, Note, Mood, so moving 4 to 0
        // puts Note first.
        adapter.onMoveItem(4, 0);
        adapter.onItemDragFinished(4, 0, true);
        // Rebinding the rows makes the child views match the moved order, which getChildAt reads
        // below.
        picked.getAdapter().notifyDataSetChanged();
        AppRun.idle(Duration.ofMillis(100));
        // Removing a section and adding it back keeps the dragged order.
        picked.getChildAt(5).findViewById(R.id.deleteBtn).performClick();
        AppRun.idle(Duration.ofMillis(100));
        toAdd.getChildAt(0).findViewById(R.id.addBtn).performClick();
        AppRun.idle(Duration.ofMillis(100));
        assertEquals(Arrays.asList("Note", "Symptoms", "Sex", "Basal temperature", "Weight", "Mood"), titles(picked));
        confirm(diary, setting);
        // The diary titles carry the app's units for temperature and weight, which the picked list
        // leaves out.
        assertEquals(Arrays.asList("Note", "Symptoms", "Sex", "Basal temperature (°F)", "Weight (lbs)", "Mood"), sections(diary));
    }

    @Test
    public void withEverySectionRemovedTheDiaryShowsNone() {
        Activity diary = openDiary();
        Activity setting = openSetting(diary);
        RecyclerView picked = setting.findViewById(R.id.recycler_view);
        // Each delete drops one child, and the idle is needed before the count is checked again,
        // or the loop never ends.
        while (picked.getChildCount() > 0) {
            picked.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
            AppRun.idle(Duration.ofMillis(100));
        }
        confirm(diary, setting);
        // An empty list means the diary list holds only its header and footer.
        assertEquals(Collections.emptyList(), sections(diary));
    }

    private static Activity openDiary() {
        HomeActivity home = (HomeActivity) AppRun.start();
        home.homeAdapter.circleCell.cardView.performClick();
        return AppRun.next();
    }

    private static Activity openSetting(Activity diary) {
        // DiaryActivityTest.footer finds the settings button in the diary's footer view.
        DiaryActivityTest.footer(diary, R.id.setting_btn).performClick();
        Activity setting = AppRun.next();
        assertEquals(DiarySettingActivity.class, setting.getClass());
        return setting;
    }

    /** Taps confirm and hands the screen's result back to the diary, as the host does. */
    private static void confirm(Activity diary, Activity setting) {
        setting.findViewById(R.id.confirm_btn).performClick();
        // Confirm must finish the settings screen; the result is only read after that.
        assertEquals(true, setting.isFinishing());
        // The settings screen's own launch intent stands as the request. The diary gets its result
        // code with no data.
        shadowOf(diary).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), null);
        AppRun.idle(Duration.ofMillis(300));
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title_label)).getText().toString());
        }
        return out;
    }

    /** The diary's section titles in list order, between its header and footer. */
    private static List<String> sections(Activity diary) {
        ListView list = diary.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        // Index 0 (the header) and the last index (the footer) are skipped. setSelection scrolls
        // row i into view, because rows off screen have no child view. The visible index is then i
        // minus the first visible position.
        for (int i = 1; i < list.getCount() - 1; i++) {
            list.setSelection(i);
            AppRun.idle(Duration.ofMillis(100));
            TextView title = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.title_label);
            out.add(title.getText().toString());
        }
        return out;
    }
}
