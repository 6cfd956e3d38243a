package com.zenvavik.grocerry.groceryapp.Views.Activities;

import static com.zenvavik.grocerry.groceryapp.AppTestSupport.day;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.idle;
import static com.zenvavik.grocerry.groceryapp.AppTestSupport.layoutAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavik.grocerry.groceryapp.AppTestSupport;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ToDoActivityTest {

    /**
     * Formatted once when the class loads, in the dd-MM-yyyy form the DATE column holds, such as
     * "24-12-2030".
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    private ToDoActivity open() {
        ToDoActivity activity = Robolectric.buildActivity(ToDoActivity.class).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView tasks(ToDoActivity activity) {
        RecyclerView tasks = activity.findViewById(R.id.recycler_view_tasks);
        layoutAll(tasks);
        return tasks;
    }

    /**
     * Sets the title, a fixed detail, the date, the time "9:5", priority index 2 (saved as "High")
     * and the repeat index. idle lets the repeat spinner's listener run, and for index 5 that
     * opens the interval dialog.
     */
    private static Dialog fill(Dialog dialog, String title, String date, int repeat) {
        ((EditText) dialog.findViewById(R.id.edt_task)).setText(title);
        ((EditText) dialog.findViewById(R.id.edt_task_detail)).setText("Milk and bread");
        ((TextView) dialog.findViewById(R.id.edt_date)).setText(date);
        ((TextView) dialog.findViewById(R.id.edt_time)).setText("9:5");
        ((Spinner) dialog.findViewById(R.id.spinner_priority)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spinner_notificationrepeat)).setSelection(repeat);
        idle();
        return dialog;
    }

    private static Dialog addDialog(ToDoActivity activity) {
        activity.findViewById(R.id.fab).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Moves to the last row of getAllTasks, which the tests treat as the most recently saved task.
     */
    private static Cursor lastTask(Context context) {
        Cursor tasks = new DatabaseHelper(context).getAllTasks();
        tasks.moveToLast();
        return tasks;
    }

    private static String text(Cursor row, String column) {
        return row.getString(row.getColumnIndex(column));
    }

    @Test
    public void everyRepeatKindIsSavedListedAndArmed() {
        ToDoActivity activity = open();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        // Indexed by repeat kind. Kinds 0 and 1 must save today's date whatever was typed, kind 6
        // keeps 24-12-2030, and kinds 2 to 4 are not checked. Index 5 is never used.
        String[] expectedDates = {TODAY, TODAY, null, null, null, null, "24-12-2030"};
        for (int repeat = 0; repeat <= 6; repeat++) {
            // Kind 5 needs the interval dialog and has its own test.
            if (repeat == 5) {
                continue;
            }
            Dialog dialog = fill(addDialog(activity), "Task " + repeat, "24-12-2030", repeat);
            dialog.findViewById(R.id.btn_save_task).performClick();
            idle();
            Cursor task = lastTask(activity);
            assertEquals("Task " + repeat, text(task, "TITLE"));
            assertEquals("Milk and bread", text(task, "DETAILS"));
            assertEquals("High", text(task, "PRIORITY"));
            assertEquals(repeat, task.getInt(task.getColumnIndex("notification_typee")));
            if (expectedDates[repeat] != null) {
                assertEquals(expectedDates[repeat], text(task, "DATE"));
            }
            // The test expects one alarm per saved task. After kind 0 there is 1 alarm and after
            // kind 4 there are 5. Kind 6, saved sixth because kind 5 is skipped, brings the total
            // to 6.
            assertEquals(repeat + 1 - (repeat > 5 ? 1 : 0), shadowAlarms.getScheduledAlarms().size());
        }
        assertEquals(6, tasks(activity).getAdapter().getItemCount());

        // A blank title is refused with a toast, and the row count stays at 6.
        Dialog empty = fill(addDialog(activity), "", "24-12-2030", 6);
        empty.findViewById(R.id.btn_save_task).performClick();
        assertEquals(activity.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(6, new DatabaseHelper(activity).getAllTasks().getCount());
    }

    /**
     * A small 270 by 480 dp screen checks that the OK text in the interval dialog is not clipped
     * and that its button row fits inside the box's padding.
     */
    @Test
    @Config(qualifiers = "w270dp-h480dp-xxxhdpi")
    public void otherIntervalIsSavedAndCancellingItFallsBack() {
        ToDoActivity activity = open();
        Dialog dialog = fill(addDialog(activity), "Water plants", "", 5);
        Dialog other = ShadowDialog.getLatestDialog();
        idle();
        TextView ok = other.findViewById(R.id.tv_ok);
        assertTrue(ok.getHeight() >= ok.getPaddingTop() + ok.getLineHeight() + ok.getPaddingBottom());
        View box = other.findViewById(R.id.bedLcl);
        assertTrue(((View) ok.getParent()).getBottom() <= box.getHeight() - box.getPaddingBottom());
        // Back does not close the interval dialog. Only cancel closes it, and cancel returns the
        // repeat spinner to index 0.
        other.onBackPressed();
        assertTrue(other.isShowing());
        other.findViewById(R.id.tv_cancel).performClick();
        idle();
        // The first fill left the date empty, so today's date is set before saving.
        assertEquals(0, ((Spinner) dialog.findViewById(R.id.spinner_notificationrepeat)).getSelectedItemPosition());
        ((TextView) dialog.findViewById(R.id.edt_date)).setText(TODAY);
        dialog.findViewById(R.id.btn_save_task).performClick();
        idle();
        assertEquals(0, lastTask(activity).getInt(lastTask(activity).getColumnIndex("notification_typee")));

        dialog = fill(addDialog(activity), "Water plants", TODAY, 5);
        // Setting daysPicker and pressing OK saves kind 5 with the interval after the date, giving
        // TODAY + ":2/days" here.
        other = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) other.findViewById(R.id.daysPicker)).setValue(1);
        other.findViewById(R.id.tv_ok).performClick();
        dialog.findViewById(R.id.btn_save_task).performClick();
        idle();
        Cursor task = lastTask(activity);
        assertEquals(5, task.getInt(task.getColumnIndex("notification_typee")));
        assertEquals(TODAY + ":2/days", text(task, "DATE"));
    }

    @Test
    public void editMovesTheDateOnByTheChosenRepeat() throws Exception {
        DatabaseHelper db = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // The task starts on 24-12-2030. Each edit below changes its repeat, and the saved date is
        // compared with AppTestSupport.day for the same field and amount.
        long id = db.InsertTask("Shop", "d", "24-12-2030", "10:00", "Medium", 0, 0, 6);
        ToDoActivity activity = open();
        View row = tasks(activity).findViewHolderForAdapterPosition(0).itemView;
        // Kinds 3 and 4 must match day for one month and one year. The last four passes use kind 5
        // with 3 turned on numberPicker and units 0 to 3 on daysPicker, giving days, weeks, months
        // and years; for example, 3 weeks is DAY_OF_YEAR 21 followed by ":3/weeks".
        String[] expected = {day(Calendar.MONTH, 1), day(Calendar.YEAR, 1), day(Calendar.DAY_OF_YEAR, 3) + ":3/days",
                day(Calendar.DAY_OF_YEAR, 21) + ":3/weeks", day(Calendar.MONTH, 3) + ":3/months", day(Calendar.YEAR, 3) + ":3/years"};
        for (int i = 0; i < expected.length; i++) {
            // The same row view serves every pass, and each save updates the single row with this
            // id.
            row.findViewById(R.id.icon_edit_task).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            ((Spinner) edit.findViewById(R.id.spinner_notificationrepeat)).setSelection(i < 2 ? 3 + i : 5);
            idle();
            if (i >= 2) {
                Dialog other = ShadowDialog.getLatestDialog();
                AppTestSupport.turn(other.findViewById(R.id.numberPicker), 3);
                AppTestSupport.turn(other.findViewById(R.id.daysPicker), i - 2);
                other.findViewById(R.id.tv_ok).performClick();
            }
            edit.findViewById(R.id.btn_save_task).performClick();
            Cursor task = db.MacthId((int) id);
            task.moveToFirst();
            assertEquals(expected[i], text(task, "DATE"));
        }
    }

    @Test
    public void taskIsMarkedDoneEditedAndDeleted() {
        DatabaseHelper db = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // The test expects this already completed first insert to have id 1, which the delete
        // check at the end reads. "Shop" sits at list position 1.
        db.InsertTask("Done already", "d", "24-12-2030", "10:00", "Low", 1, 0, 6);
        long id = db.InsertTask("Shop", "d", "24-12-2030", "10:00", "Medium", 0, 0, 6);
        ToDoActivity activity = open();
        RecyclerView list = tasks(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // Forces a rebind so the checkbox reflects the stored completion state before it is read.
        list.getAdapter().notifyDataSetChanged();
        layoutAll(list);
        CheckBox shop = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_check_box);
        assertFalse(shop.isChecked());
        Cursor row = db.MacthId((int) id);
        row.moveToFirst();
        assertEquals(0, row.getInt(row.getColumnIndex("ISCOMPLETED")));
        shop.performClick();
        row = db.MacthId((int) id);
        row.moveToFirst();
        assertEquals(1, row.getInt(row.getColumnIndex("ISCOMPLETED")));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon_edit_task).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt_task)).setText("Shop twice");
        edit.findViewById(R.id.btn_save_task).performClick();
        row = db.MacthId((int) id);
        row.moveToFirst();
        assertEquals("Shop twice", text(row, "TITLE"));
        assertEquals("Medium", text(row, "PRIORITY"));
        assertEquals("24-12-2030", text(row, "DATE"));
        assertEquals(ToDoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon_edit_task).performClick();
        // Picking kind 5 and then cancelling the interval dialog falls back to kind 0, which saves
        // today's date.
        edit = ShadowDialog.getLatestDialog();
        ((Spinner) edit.findViewById(R.id.spinner_notificationrepeat)).setSelection(5);
        idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(0, ((Spinner) edit.findViewById(R.id.spinner_notificationrepeat)).getSelectedItemPosition());
        edit.findViewById(R.id.btn_save_task).performClick();
        row = db.MacthId((int) id);
        row.moveToFirst();
        assertEquals(TODAY, text(row, "DATE"));

        // Tapping the first card and confirming removes it from the list and marks row 1 with
        // ISDELETED 1.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_claim).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        row = db.MacthId(1);
        row.moveToFirst();
        assertEquals(1, row.getInt(row.getColumnIndex("ISDELETED")));
    }
}
