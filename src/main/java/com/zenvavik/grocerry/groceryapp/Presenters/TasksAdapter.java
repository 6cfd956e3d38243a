/*
 * Binds a list of task records into RecyclerView rows, each showing a title, a date, a zero-padded
 * time, a priority and a repeat label chosen from the task's notification type. A row's checkbox
 * marks its task completed through the database helper, tapping the card asks to delete the task,
 * and the edit icon opens an edit dialog. The edit dialog keeps its widgets in adapter fields so
 * that the date picker, the time picker and a secondary repeat-interval dialog can write into it.
 * The interval dialog stores a "count/unit" string in other_date, which the save handler splits to
 * compute the next date before writing through the helper and restarting the list activity.
 */
package com.zenvavik.grocerry.groceryapp.Presenters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.TasksModel;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Activities.ToDoActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The adapter keeps the list passed to the constructor rather than a copy, so a confirmed delete
 * removes the entry from the caller's list as well.
 */
public class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.MyViewHolder> {
    private List<TasksModel> taskList;
    private Context mContext;
    /**
     * Created once per adapter and used for all three writes: completing, deleting and editing a
     * task.
     */
    DatabaseHelper myDb;
    /**
     * These edit-dialog widgets are reassigned each time ShowEditTaskDialogue runs. The pickers
     * and the interval dialog therefore always write into the most recently opened edit dialog.
     */
    TextView edt_date,edt_time;
    Spinner spinner_priority,spinner_notificationrepeat;
    EditText edt_task,edt_task_detail;
    /**
     * Refreshed to the current hour and minute before each time picker opens, and used as that
     * picker's starting values.
     */
    private int mHour,mMinute;
    /**
     * Rebuilt by setDateField on every edit-dialog open. It must exist before the date icon's
     * click listener calls show() on it.
     */
    private DatePickerDialog mDatePickerDialog;
    private InterstitialAd mInterstitialAd;
    /**
     * Clickable containers in the edit dialog that open the date and time pickers.
     */
    LinearLayout img_timepicker,img_datepicker;
    /**
     * Label in the edit dialog where the interval dialog shows the chosen custom interval.
     */
    TextView tv_other;
    /**
     * Set only by the interval dialog's OK button, in the form count/unit, such as "3/weeks". The
     * save handler reads it when the repeat spinner is at position 5.
     */
    String other_date;
    /**
     * Caches the child views of one item_task row so each bind avoids repeated view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tasks_title,tasks_date,task_detail,task_time,tasks_priority,tasks_repeat;
        CheckBox select_check_box;
        CardView card_view_task;
        ImageView icon_edit_task;
        public MyViewHolder(View view) {
            super(view);
            tasks_title= view.findViewById(R.id.task_title);
            tasks_date= view.findViewById(R.id.tasks_date);
            task_detail= view.findViewById(R.id.task_detail);
            task_time= view.findViewById(R.id.task_time);
            tasks_priority= view.findViewById(R.id.tasks_priority);
            select_check_box= view.findViewById(R.id.select_check_box);
            card_view_task=view.findViewById(R.id.card_view_task);
            icon_edit_task=view.findViewById(R.id.icon_edit_task);
            tasks_repeat= view.findViewById(R.id.tasks_repeat);

        }
    }


    public TasksAdapter(Context mContext, List<TasksModel> taskList) {
        this.mContext = mContext;
        this.taskList = taskList;
        // The helper is built from the same context that is later cast to Activity when an edit is
        // saved.
        myDb=new DatabaseHelper(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The listeners below capture this model and this position. That is why onBindViewHolder
        // must run again for rows whose position shifts.
        final TasksModel tasksModel = taskList.get(position);
        // Both branches set checked and enabled because holders are recycled. Setting only one
        // state would leave the previous row's checkbox state on this row.
        // The previous bind's listener is dropped first, so setting the box marks no task done.
        holder.select_check_box.setOnCheckedChangeListener(null);
        // Only a value of 1 counts as completed. Every other value shows an open, checkable box.
        if (tasksModel.getIsCompleted() == 1){
            holder.select_check_box.setChecked(true);
            holder.select_check_box.setEnabled(false);

        }else{
            holder.select_check_box.setChecked(false);
            holder.select_check_box.setEnabled(true);

        }
        holder.tasks_title.setText(tasksModel.getTitle());
        Log.d("NOTFICATION_TYPE","is : "+tasksModel.getNotification_type());
        // Type 5 stores the custom interval inside the date string as date:interval. For example,
        // "dd-MM-yyyy:3/weeks" splits into the date part and "3/weeks", and the label then reads
        // the repeat-after text followed by "(3/weeks)".
        if(tasksModel.getNotification_type()==5){
            Log.d("Date_Repeat","IS : "+tasksModel.getDate());
            String[] splited = tasksModel.getDate().split(":");
            // A type-5 date with no colon is shown whole, and the repeat label is hidden so it
            // does not keep a recycled row's text.
            if (splited.length > 1) {
                String noti_date = splited[0];
                String noti_repeat = splited[1];
                Log.d("NOTI_DATE","IS : "+noti_date);
                Log.d("NOTI_REPEAT","IS : "+noti_repeat);
                holder.tasks_date.setText(noti_date);
                holder.tasks_repeat.setText(mContext.getResources().getString(R.string.str_tv_repeat_After)+"("+noti_repeat+")");
                holder.tasks_repeat.setVisibility(View.VISIBLE);
            }else {
                holder.tasks_date.setText(tasksModel.getDate());
                holder.tasks_repeat.setVisibility(View.GONE);
            }

        }else if(tasksModel.getNotification_type()==0){
            // Types 0 to 4 each show the plain date plus the repeat label with one fixed string
            // resource in parentheses.
            Log.d("A_DAY","A_DAY");
            holder.tasks_date.setText(tasksModel.getDate());
            holder.tasks_repeat.setText(mContext.getResources().getString(R.string.str_tv_repeat)+" ("
                    +mContext.getResources().getString(R.string.str_tv_once_aday)+")");
            holder.tasks_repeat.setVisibility(View.VISIBLE);


        }else if(tasksModel.getNotification_type()==1){
            holder.tasks_date.setText(tasksModel.getDate());
            holder.tasks_repeat.setText(mContext.getResources().getString(R.string.str_tv_repeat)+" ("
                    +mContext.getResources().getString(R.string.str_tv_once_aweekmom)+")");
            holder.tasks_repeat.setVisibility(View.VISIBLE);

        }else if (tasksModel.getNotification_type()==2){
            holder.tasks_date.setText(tasksModel.getDate());
            holder.tasks_repeat.setText(mContext.getResources().getString(R.string.str_tv_repeat)+" ("
                    +mContext.getResources().getString(R.string.str_tv_repeat_week_new)+")");
            holder.tasks_repeat.setVisibility(View.VISIBLE);

        }else if (tasksModel.getNotification_type()==3){
            holder.tasks_date.setText(tasksModel.getDate());
            holder.tasks_repeat.setText(mContext.getResources().getString(R.string.str_tv_repeat)+" ("
                    +mContext.getResources().getString(R.string.str_tv_repeat_month_new)+")");
            holder.tasks_repeat.setVisibility(View.VISIBLE);

        }else if (tasksModel.getNotification_type()==4){
            holder.tasks_date.setText(tasksModel.getDate());
            holder.tasks_repeat.setText(mContext.getResources().getString(R.string.str_tv_repeat)+" ("
                    +mContext.getResources().getString(R.string.str_tv_repeat_year_new)+")");
            holder.tasks_repeat.setVisibility(View.VISIBLE);

        }
        else{
            // Any other type hides the repeat label. Hiding it is needed because a recycled holder
            // may still show a label from an earlier row.
            holder.tasks_repeat.setVisibility(View.GONE);
            holder.tasks_date.setText(tasksModel.getDate());

        }

        holder.task_detail.setText(tasksModel.getDetails());
        String task_Time=tasksModel.getTime();
        String hourOfDay,minute;
        // Stored times are hour:minute without padding, as SetTimeFields writes them, so "9:5" is
        // shown as "09:05". The split needs at least one colon to supply a minute part.
        String[] tiem_array = task_Time.split(":");

        hourOfDay = tiem_array[0];
        minute = tiem_array[1];
        if(hourOfDay.length()<2){
            hourOfDay="0"+hourOfDay;
        }
        if(minute.length()<2){
            minute="0"+minute;
        }

        holder.task_time.setText(hourOfDay + ":" + minute);


        // The priority text is shown with a leading dash, for example "-High" if the stored
        // priority is High.
        holder.tasks_priority.setText("-"+ tasksModel.getPriority());
        // Only checking reacts. Unchecking does nothing, and after a successful update the box is
        // disabled, so a completed task cannot be unchecked from the list.
        holder.select_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // On failure the box stays checked but enabled, and the model is not changed.
                    // A later rebind therefore shows the box unchecked again.
                    if(myDb.UpdateTask(tasksModel.getId())) {
                        holder.select_check_box.setEnabled(false);
                    }
                    else {
                        Toast.makeText(mContext, "Unable to update record", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // A tap anywhere on the card opens the delete confirmation, not a detail view.
        holder.card_view_task.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DeleteItem(v, tasksModel.getId(), position);
            }
        });
        // The dialog is prefilled from the model's current title, date, time, priority and
        // notification type. The details text is not passed.
        holder.icon_edit_task.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowEditTaskDialogue(v, tasksModel.getId(), tasksModel.getTitle(), tasksModel.getDate(), tasksModel.getTime(), tasksModel.getPriority(), tasksModel.getNotification_type());
            }
        });


    }

    @Override
    public int getItemCount() {
        // Reflects removals made in DeleteItem because it reads the same list.
        return taskList.size();
    }

    /**
     * Shows a yes/no confirmation dialog. Yes deletes the task by id in the database, then removes
     * the row at the captured position and notifies the RecyclerView.
     */
    public void DeleteItem(View view, final String item_id, final int position){
        final Dialog dialog = new Dialog(view.getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialogue_deletetraking);
        Button btn_yes = dialog.findViewById(R.id.btn_yes_claim);
        Button btn_no= dialog.findViewById(R.id.btn_no_claim);
        final LinearLayout layout = dialog.findViewById(R.id.bedLcl);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                // The list changes only after the database delete succeeds, so the rows shown
                // match the stored tasks.
                if(myDb.DELETTask(item_id)){
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.items_sinle_entity), Toast.LENGTH_SHORT).show();
                // The item is removed before notifying, because the adapter reads the new size
                // during the change animation.
                taskList.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding the rows after the removed one refreshes the positions their click
                    // listeners captured.
                    notifyItemRangeChanged(position, taskList.size());
                }
                else {
                    Toast.makeText(mContext, "Unable to Delete Item", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //Its Magic Numbers of delete dialog according to screen sizes
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog root is sized to 90% of the screen width and 30% of its height. For example,
        // a 1000 by 2000 pixel screen gives 900 by 600; the casts truncate any fraction.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        float vl = 0.9F;
        float hl = 0.3F;
        int w = (int) (width * vl);
        int h = (int) (height * hl);
        // The cast requires bedLcl's parent in the dialog layout to be a FrameLayout. Otherwise a
        // ClassCastException is thrown here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lp.gravity = Gravity.CENTER;
        dialog.show();
        // The pixel size is applied to the content root after show(), rather than to the dialog
        // window.
        layout.setLayoutParams(lp);


    }

    /**
     * Opens the add/edit layout prefilled with the task's title, date, time, priority and repeat kind.
     * Saving writes through EditTasks and reloads the list activity.
     */
    public void ShowEditTaskDialogue(View view, final String task_id, String tv_edt_task, String tvedt_date, String tv_edt_time, String tv_edt_priorty, int notification_type) {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialogue_addnew);
        final Button buttonOK = dialog.findViewById(R.id.btn_save_task);
        final LinearLayout layout = dialog.findViewById(R.id.bedLcl);
        // Reassigning the shared fields here ties the pickers and the interval dialog to this
        // dialog instance.
        edt_task=dialog.findViewById(R.id.edt_task);
        tv_other =dialog.findViewById(R.id.tv_other);
        edt_task.setText(""+tv_edt_task);
       edt_task_detail=dialog.findViewById(R.id.edt_task_detail);
        spinner_priority=dialog.findViewById(R.id.spinner_priority);
        // The stored priority text is looked up in the spinner's adapter to find its position. The
        // cast requires that adapter to be an ArrayAdapter.
        spinner_priority.setSelection(((ArrayAdapter<CharSequence>) spinner_priority.getAdapter()).getPosition(tv_edt_priorty));
        spinner_notificationrepeat=(android.widget.Spinner)dialog.findViewById(R.id.spinner_notificationrepeat);
        // The stored notification type is used directly as the spinner position, so types and
        // spinner entries must stay in the same order.
        spinner_notificationrepeat.setSelection(notification_type);
        // Picking position 5 opens the interval dialog. Other positions only take effect when Save
        // reads the selection.
        spinner_notificationrepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                if (position==5){

                    ShowDialogueOther(view);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("Nothing","Selcted : ");
            }
        });
        edt_time=dialog.findViewById(R.id.edt_time);
        edt_time.setText(""+tv_edt_time);
        // Both text fields are disabled so that their values change only through the pickers.
        edt_time.setEnabled(false);
        edt_date=dialog.findViewById(R.id.edt_date);
        edt_date.setText(""+tvedt_date);
        edt_date.setEnabled(false);
         img_datepicker=(LinearLayout) dialog.findViewById(R.id.img_datepicker);
        img_timepicker=(LinearLayout) dialog.findViewById(R.id.img_timepicker);
        Button btn_save_task=(Button)dialog.findViewById(R.id.btn_save_task);
        // Builds mDatePickerDialog for this dialog. This must happen before the date icon can be
        // tapped.
        setDateField();
        img_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDatePickerDialog.show();
            }
        });
        img_timepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh time picker is built on every tap, starting at the current time.
                SetTimeFields();
            }
        });
        btn_save_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is read at the moment Save is pressed, so picker results and the
                // interval dialog's choice made before then are included.
                String str_task = edt_task.getText().toString().trim();
                edt_task_detail.getText().toString().trim();
                String str_date =edt_date.getText().toString().trim();
                String str_time=edt_time.getText().toString();
                // Repeat spinner positions: 0 and 1 store today's date, as adding a task does, 6
                // keeps the picked date, 2 to 4 compute a date from today, and 5 uses the custom
                // interval.
                if(spinner_notificationrepeat.getSelectedItemPosition()==0){
                    str_date=new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                }
                else if(spinner_notificationrepeat.getSelectedItemPosition()==1){
                    str_date=new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                }

                else if(spinner_notificationrepeat.getSelectedItemPosition()==6){
                    if (str_date.equals("")||str_date.equals(null)){
                        Toast.makeText(mContext, "Please Enter Date", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(spinner_notificationrepeat.getSelectedItemPosition()==2){
                    Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    Log.d("CURRENT_WEEK_DAY","IS :"+new Date());
                    Log.d("RETURN_DAY","IS :"+NextWeekData(new Date()));
                    // Position 2 stores the date seven days after today.
                    str_date=NextWeekData(new Date());
                }
                else if(spinner_notificationrepeat.getSelectedItemPosition()==3){
                    Log.d("NEXT","MONTH :"+getCurrentTimeUsingDate());
                    // Position 3 stores today's date moved forward one calendar month.
                    Date nextDate = getCurrentDatePlusMonth(1);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    String formatedDate = formatter.format(nextDate);

                    Log.d("NEXT_PLUS","MONTH :"+formatedDate);
                    str_date=formatedDate;
                }
                else if(spinner_notificationrepeat.getSelectedItemPosition()==4){
                    Log.d("NEXT","YEAR :"+getCurrentTimeUsingYear());
                    // Position 4 stores today's date moved forward one calendar year.
                    Date nextDate = getCurrentDatePlusYear(1);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    String formatedDate = formatter.format(nextDate);

                    Log.d("NEXT_PLUS","YEAR :"+formatedDate);
                    str_date=formatedDate;
                }
                else if(spinner_notificationrepeat.getSelectedItemPosition()==5){
                    // other_date splits into count and unit; for example, "3/weeks" gives "3" and
                    // "weeks". Each unit branch appends ":count/unit" to the stored date, which
                    // onBindViewHolder later splits on the colon.
                    String[] splited = other_date.split("/");
                    String val_days = splited[0];
                    String val_daypicker = splited[1];
                    if(val_daypicker.equals("days")){
                        Log.d("NEXT","Days :"+getCurrentTimeUsingDate());
                        // Days: today plus the count. For example, "10/days" stores the date ten
                        // days ahead followed by ":10/days".
                        Date nextDate = getCurrentDatePlusDay(Integer.parseInt(val_days));
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        String formatedDate = formatter.format(nextDate);

                        Log.d("NEXT_PLUS","Days :"+formatedDate);

                        str_date=formatedDate+":"+val_days+"/"+val_daypicker;

                    }
                    else if (val_daypicker.equals("weeks")){
                        // Weeks: getCurrentWeekDate starts from today's weekday in the current
                        // Monday-based week and moves forward by the count of whole weeks.
                        Calendar calendar = Calendar.getInstance();
                        int resCurrentWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        Log.d("CURRENT_WEEK_DAY","IS :"+resCurrentWeek);
                        Log.d("RETURN_DAY","IS :"+getCurrentWeekDate(resCurrentWeek, Integer.parseInt(val_days)));
                        str_date=getCurrentWeekDate(resCurrentWeek, Integer.parseInt(val_days))+":"+val_days+"/"+val_daypicker;

                    }
                    else if (val_daypicker.equals("months")){
                        Log.d("NEXT","MONTH :"+getCurrentTimeUsingDate());
                        // Months: today moved forward by the count of calendar months, with the
                        // interval suffix appended.
                        Date nextDate = getCurrentDatePlusMonth(Integer.parseInt(val_days));
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        String formatedDate = formatter.format(nextDate);

                        Log.d("NEXT_PLUS","MONTH :"+formatedDate);
                        str_date=formatedDate+":"+val_days+"/"+val_daypicker;
                    }
                    else if (val_daypicker.equals("years")){
                        Log.d("NEXT","YEAR :"+getCurrentTimeUsingYear());
                        // Years: today moved forward by the count of years, with the interval
                        // suffix appended.
                        Date nextDate = getCurrentDatePlusYear(Integer.parseInt(val_days));
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        String formatedDate = formatter.format(nextDate);

                        Log.d("NEXT_PLUS","YEAR :"+formatedDate);
                        str_date=formatedDate+":"+val_days+"/"+val_daypicker;
                    }
                }
                          // The priority is saved as the spinner's displayed text, which is what
                          // onBindViewHolder and the edit prefill read back.
                          String str_priority=spinner_priority.getSelectedItem().toString();

                        // The title, date and time must be non-empty. On failure the dialog stays
                        // open with its inputs intact.
                        if (str_task.equals("")||str_task.equals(null)||str_date.equals("")||str_date.equals(null)||str_time.equals("")||str_time.equals(null)){
                                          Toast.makeText(mContext, "Please enter required detail", Toast.LENGTH_SHORT).show();
                                      }
                        else{
                                          // The dialog is dismissed before the database write, so
                                          // a failed edit shows only a toast and the input is
                                          // lost.
                                          dialog.dismiss();
                                          // The repeat choice reaches the helper only through
                                          // str_date, which carries the interval suffix for
                                          // position 5.
                                          if(myDb.EditTasks(task_id,str_task,str_date,str_time,str_priority)){

                                              // Instead of updating taskList, the list activity is
                                              // restarted so it reloads from the database. The
                                              // cast requires mContext to be an Activity.
                                              Intent intent = new Intent(mContext, ToDoActivity.class);
                                              mContext.startActivity(intent);
                                              ((Activity)mContext).finish();
                                          }else{
                                              Toast.makeText(mContext,"Error ocuured", Toast.LENGTH_SHORT).show();
                                          }

                                      }
            }
        });
        //Its Magic Numbers of edit dialog according to screen sizes
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The edit dialog root is set to 105% of the screen width and the full height. For
        // example, a 1000 by 2000 pixel screen gives 1050 by 2000.
        float vl = 1.05F;
        float hl = 1.0F;
        int w = (int) (width * vl);
        int h = (int) (height * hl);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lp.gravity = Gravity.CENTER;
        dialog.show();
        layout.setLayoutParams(lp);
    }




    /**
     * Builds a date picker that opens on today and blocks earlier days. It writes the chosen day
     * into edt_date as dd-MM-yyyy, the same format the save handler produces.
     */
    private void setDateField() {
        android.icu.util.Calendar newCalendar = android.icu.util.Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                android.icu.util.Calendar newDate = android.icu.util.Calendar.getInstance();
                // monthOfYear from the picker is zero-based, matching what Calendar.set expects,
                // so no adjustment is made.
                newDate.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = dateFormatter.format(newDate.getTime());
                edt_date.setText(formattedDate);
            }

        }, newCalendar.get(android.icu.util.Calendar.YEAR), newCalendar.get(android.icu.util.Calendar.MONTH), newCalendar.get(android.icu.util.Calendar.DAY_OF_MONTH));
        // The minimum is the current instant, so today stays selectable but past days do not.
        mDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
    }
    /**
     * Shows a 12-hour-style picker, because the last argument is false. The result is still
     * written in 24-hour form, so 9:05 pm becomes "21:5".
     */
    private void SetTimeFields() {
        final android.icu.util.Calendar c = android.icu.util.Calendar.getInstance();
        mHour = c.get(android.icu.util.Calendar.HOUR_OF_DAY);
        mMinute = c.get(android.icu.util.Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The hour and minute are not zero-padded here. onBindViewHolder pads them when
                // the list shows the time.
                edt_time.setText(hourOfDay + ":" + minute);
            }
        }, mHour, mMinute,
                false);
        timePickerDialog.show();
    }
    /**
     * Shows the custom-interval dialog, with a count picker from 2 to 1000 and a unit picker for
     * days, weeks, months or years. OK builds other_date from the two shared picker strings.
     */
    public void ShowDialogueOther(View view) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialogue_other);
        // Only Cancel or OK closes it, so the repeat spinner never stays on 5 without an interval.
        dialog.setCancelable(false);
        final LinearLayout layout = dialog.findViewById(R.id.bedLcl);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        final NumberPicker np = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        final NumberPicker daysPicker = (NumberPicker) dialog.findViewById(R.id.daysPicker);
        // The number picker's bounds keep every custom count at 2 or more.
        np.setMinValue(2);
        np.setMaxValue(1000);
        daysPicker.setMinValue(0);
        daysPicker.setMaxValue(3);
        // The defaults match the pickers' starting values, minimum 2 and unit index 0. Pressing OK
        // without moving either picker therefore gives "2/days".
        str_npicker="2";
        str_daypicker="days";
        // The display order must match the index mapping in dayUnitChangeListener, which turns
        // index 0 to 3 into days, weeks, months and years.
        daysPicker.setDisplayedValues(new String[]{"days","weeks","months","years"});
        // This Will call OnValueChangeListener to perform on change in value.
        np.setOnValueChangedListener(numberChangeListener);
        daysPicker.setOnValueChangedListener(dayUnitChangeListener);
        Spinner spinner_days=(Spinner) dialog.findViewById(R.id.spinner_days);
        ArrayAdapter spinner_daysadapter = new ArrayAdapter(mContext,android.R.layout.simple_spinner_item,android.R.id.list);
        spinner_daysadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_days.setAdapter(spinner_daysadapter);
        Spinner spinner_more=(Spinner)dialog.findViewById(R.id.spinner_more);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // No interval was chosen, so the edit dialog's repeat spinner goes back to 0.
                spinner_notificationrepeat.setSelection(0);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(str_npicker!=null&&str_daypicker!=null) {
                    // For example, count 14 with unit days gives "14/days", shown on the edit
                    // dialog as "Others(14/days)".
                    other_date=str_npicker+"/"+str_daypicker;

                    Log.d("OTHER_DATE","IS : "+other_date);
                    tv_other.setText("Others"+"("+other_date+")");
                    tv_other.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }else {
                    Toast.makeText(mContext,"Please Select values", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Its Magic Numbers of repeat interval dialog according to screen sizes
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog root is 90% of the screen width and a fixed 800 pixels tall, whatever the
        // screen density.
        int width = displayMetrics.widthPixels;
        float vl = 0.9F;
        int w = (int) (width * vl);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
        lp.width = w;
        lp.height = 800;
        lp.gravity = Gravity.CENTER;
        dialog.show();
        layout.setLayoutParams(lp);

    }
    /**
     * Keeps str_npicker in step with the count picker, so OK reads the last value the user
     * scrolled to.
     */
    NumberPicker.OnValueChangeListener numberChangeListener = new
            NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int i, int i1) {

                    str_npicker=String.valueOf(picker.getValue());

                }
            };
    /**
     * Turns the unit picker's index into the unit word that the save handler compares against.
     */
    NumberPicker.OnValueChangeListener dayUnitChangeListener = new
            NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int i, int i1) {
                    if(picker.getValue()==0){
                        str_daypicker="days";
                    }else if(picker.getValue()==1){
                        str_daypicker="weeks";
                    }
                    else if(picker.getValue()==2){
                        str_daypicker="months";
                    }
                    else if(picker.getValue()==3){
                        str_daypicker="years";
                    }
                }
            };
    /**
     * Shared between the two picker listeners and the OK button of the current interval dialog.
     * They are reset each time that dialog opens.
     */
    String str_npicker,str_daypicker;
    /**
     * Moves to Monday of the current week, then to the weekday given as a Calendar.DAY_OF_WEEK
     * value, then forward week_no weeks. For example, Wednesday (4) gives (4+5)%7 = 2 days after
     * Monday, and week_no 3 then adds 21 days. Only the end date is returned; the start date is
     * just printed.
     */
    public String getCurrentWeekDate(int day_no, int week_no) {

        Calendar cal = GregorianCalendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

        cal.add(Calendar.DAY_OF_WEEK, (day_no + 5) % 7);  //move on to day_no, a Calendar.DAY_OF_WEEK value

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String startDate = dateFormat.format(cal.getTime());     //get start date

        cal.add(Calendar.DAY_OF_WEEK, (7*week_no));       //move seven days forward per week

        String endDate = dateFormat.format(cal.getTime());      //get end date

        System.out.println("Start Date = " + startDate);
        System.out.println("End Date = " + endDate);
        return endDate;
    }
    /**
     * Returns the current month as two digits, such as "07". In the shown code its result only
     * feeds log messages.
     */
    public String getCurrentTimeUsingDate() {
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        SimpleDateFormat df = new SimpleDateFormat("MM");
        String formattedDate = df.format(cal.getTime());
        System.out.println("Current Date" + formattedDate);
        return formattedDate;
    }
    /**
     * Calendar.add clamps the day to the end of a shorter month. For example, day 31 moved into a
     * 30-day month becomes day 30, and a negative i moves backward.
     */
    public static Date getCurrentDatePlusMonth(int i)
    {

        Calendar cal=Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, i);
        Date d = cal.getTime();
        new SimpleDateFormat("dd-MM-yyyy");
        return d;
    }
    /**
     * Returns the current year as its last two digits. In the shown code its result only feeds log
     * messages.
     */
    public String getCurrentTimeUsingYear() {
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yy");
        String formattedDate = df.format(cal.getTime());
        System.out.println("Current Date" + formattedDate);
        return formattedDate;
    }
    /**
     * Calendar.add clamps a leap day to the 28th of February in a non-leap target year.
     */
    public static Date getCurrentDatePlusYear(int i)
    {

        Calendar cal=Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.YEAR, i);
        return cal.getTime();
    }
    /**
     * The pattern "DD" is the day of the year, not the day of the month. For example, it returns
     * "45" in mid-February and a three-digit value later in the year.
     */
    public String getCurrentTimeUsingDay() {
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        SimpleDateFormat df = new SimpleDateFormat("DD");
        String formattedDate = df.format(cal.getTime());
        System.out.println("Current Date" + formattedDate);
        return formattedDate;
    }
    /**
     * Adding days rolls over month and year boundaries. For example, three days after the last day
     * of a month lands on day 3 of the next month.
     */
    public static Date getCurrentDatePlusDay(int i)
    {

        Calendar cal=Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, i);
        Date d = cal.getTime();
        new SimpleDateFormat("dd-MM-yyyy");
        return d;
    }
    /**
     * Returns the given date plus seven days as dd-MM-yyyy, crossing month and year boundaries as
     * needed. The save handler uses it for the weekly repeat.
     */
    public String NextWeekData(Date date) {

        android.icu.util.Calendar now = android.icu.util.Calendar.getInstance();
        now.setTime(date);
        now.add(android.icu.util.Calendar.DAY_OF_YEAR, 7);
        Date currentDatePlusOne = now.getTime();
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
        String datevalue= sdf.format(currentDatePlusOne);
        Log.d("NEXTWEEKDATE","IS :"+datevalue);

        return datevalue;
    }
}
