/*
 * Records a period start from the home screen's button and checks that home follows it. The test
 * confirms the dialog and waits out the delayed dismissal. It then checks that the stored begin
 * date is set, that the button text changes, that the cycle day and date labels update, and that
 * the calendar grid draws different pixels than it did before. NATIVE graphics is needed so the
 * grid snapshots hold real pixels.
 */
package com.zalbetro.fperiod.home.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.calendar.v.CalendarCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    @Test
    public void recordButtonLogsPeriodStartAndHomeFollows() throws Exception {
        Activity home = AppRun.start();
        TextView recordBtn = home.findViewById(R.id.record_btn);
        assertEquals(MZLanguage.localized(R.string.月经来啦), recordBtn.getText().toString());
        // Before anything is recorded, the window's texts must include the no-record string.
        List<String> before = AppRun.texts(home.getWindow().getDecorView());
        CalendarCell calendar = findCalendarCell(home.findViewById(R.id.homeListView));
        // A snapshot of the grid is taken before recording, to compare with the redrawn one later.
        Bitmap gridBefore = draw(calendar.calendarView.getChildAt(0));
        assertTrue(before.toString(), before.contains(MZLanguage.localized(R.string.无记录)));

        recordBtn.performClick();
        // The idle lets the confirm dialog appear before its button is clicked.
        AppRun.idle(Duration.ofMillis(500));
        home.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        Thread.sleep(800); // the confirm button dismisses from a thread after 500 ms
        AppRun.idle(Duration.ofSeconds(1));

        assertNotNull(UserModel.shareUserInforModel().getBeginDate());
        // A start logged today can still be modified.
        assertTrue(recordBtn.getText().toString().startsWith(MZLanguage.localized(R.string.月经来啦) + "-"));
        List<String> after = AppRun.texts(home.getWindow().getDecorView());
        // A period started today makes today day 1 of the cycle.
        assertTrue(after.toString(), after.contains(MZLanguage.dayInCycle(1)));
        // The cell is looked up again after recording, so the comparison uses whatever grid the
        // list holds now.
        calendar = findCalendarCell(home.findViewById(R.id.homeListView));
        assertFalse(gridBefore.sameAs(draw(calendar.calendarView.getChildAt(0))));
        assertEquals(MZLanguage.transformTime(new Date()), ((TextView) home.findViewById(R.id.date_label)).getText().toString());
    }

    private static Bitmap draw(android.view.View view) {
        // The bitmap matches the view's current size, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A depth-first search returns the first CalendarCell found in child order, or null when the
     * tree has none.
     */
    private static CalendarCell findCalendarCell(android.view.View view) {
        if (view instanceof CalendarCell) return (CalendarCell) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CalendarCell found = findCalendarCell(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
