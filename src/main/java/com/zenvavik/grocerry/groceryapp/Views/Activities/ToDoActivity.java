/*
 * Shows the user's to-do tasks from a DatabaseHelper in a RecyclerView, lets the user add a task
 * through a dialog, and sets an AlarmManager alarm that broadcasts to AlarmReceiver for each saved
 * task. onCreate builds the widgets and the shared taskList and tasksAdapter before any rows are
 * read, because ReadAllTasks appends to that list and notifies that adapter. The add dialog binds
 * its views into activity fields that the date and time pickers write into. On save, the repeat
 * spinner position decides which date string is stored, and SaveTask inserts the row, reloads the
 * list and sets the alarm. A second dialog builds other_date as a count/unit pair for the custom
 * repeat choice, and loadAds fills a WebView and the banner from ad data kept in Utils.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.DatabaseHelper;
import com.zenvavik.grocerry.groceryapp.Model.DataModels.TasksModel;
import com.zenvavik.grocerry.groceryapp.Presenters.AlarmReceiver;
import com.zenvavik.grocerry.groceryapp.Presenters.TasksAdapter;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class ToDoActivity extends AppCompatActivity {

    WebView mwebView;
    RecyclerView recycler_view_tasks;
    /**
     * Empty-state text, shown when no undeleted task is listed; onCreate, SaveTask and
     * ReadAllTasks switch its visibility.
     */
    private TextView tv_no_record;
    private TasksAdapter tasksAdapter;
    private List<TasksModel> taskList;
    private TasksModel tasksModel;
    FloatingActionButton fab;
    DatabaseHelper myDb;
    EditText edt_task_detail,edt_task;
    TextView edt_date,edt_time,tv_other;
    /**
     * Built by setDateField for each new add dialog and only shown from the date field or the date
     * icon, so it must exist before either is clicked.
     */
    private DatePickerDialog mDatePickerDialog;
    ImageView img_back,ad_img;
    Spinner spinner_priority,spinner_notificationrepeat;
    /**
     * Last position chosen on the repeat spinner; position 5 opens the custom-interval dialog, and
     * both of that dialog's buttons set this back to 0.
     */
    int spinnerpos = 0;
    /**
     * Strings "2" to "999", filled once by populateDaysSpinner and used as the items of the
     * spinner inside the custom-interval dialog.
     */
    List<String> list;
    /**
     * Count and unit picked in the custom-interval dialog; other_date joins them as count/unit,
     * e.g. 3 and weeks give "3/weeks", which the save handler splits on the slash for repeat
     * position 5.
     */
    String str_npicker,str_daypicker,other_date;
    /**
     * Read from SKIP_MANUAL in the MY_SP preferences; when true, onCreate doesn't show the
     * showcase tip on the add button.
     */
    boolean is_SKIP ;
    /**
     * The hour and minute at the moment the time picker is built, used as its starting time.
     */
    private int mHour, mMinute;
    TimePickerDialog timePickerDialog;
    LinearLayout img_timepicker, img_datepicker;
String ad_link = null;
    private AdView mAdView;

    /**
     * Matched against each ad's screens list in loadAds, so only ads listing "Task" are used here.
     */
    String screen_name = "Task";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        myDb = new DatabaseHelper(this);
        list = new ArrayList<>();
        // The MY_SP preferences are read with a default of false, so before anything stores
        // SKIP_MANUAL the tip is shown.
        SharedPreferences pref = getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        is_SKIP = pref.getBoolean("SKIP_MANUAL",false);

        // The list was created empty just above, so the spinner values are always filled on a new
        // creation.
        if(list.size()<1)
        {
            populateDaysSpinner();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.drawer_text_todo));

        // Must run before ReadAllTasks and loadAds: it creates taskList, tasksAdapter,
        // tv_no_record, mwebView and mAdView, which both of them use.
        SetUiWidgets();
        if(!is_SKIP)
            ShowTip();
        // Counts rows first and closes that cursor; with zero rows only the empty text is shown,
        // since ReadAllTasks changes visibility only when its cursor has a first row.
        Cursor all_tasks = myDb.getAllTasks();
        int task_count = all_tasks.getCount();
        all_tasks.close();
        if(task_count>0)
            ReadAllTasks();
        else
        {
            tv_no_record.setVisibility(View.VISIBLE);
        }
        loadAds();
    }
    public void SetUiWidgets()
    {
        mwebView = findViewById(R.id.mwebView);
        // An ARGB value with full alpha, so the ad WebView starts opaque black.
        mwebView.setBackgroundColor(0xFF000000);
        ad_img = findViewById(R.id.ad_img);
        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.openAdLink(ad_link,ToDoActivity.this);
            }
        });
        // The banner request is made here; loadAds later only sets the banner's visibility.
        ShowBannerAd();
        tv_no_record = findViewById(R.id.tv_no_record);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAddTaskDialogue(v);
            }
        });

        // The adapter keeps this same list object, so later code clears and refills it in place
        // and then notifies the adapter, never replacing it.
        taskList = new ArrayList<>();

        recycler_view_tasks = findViewById(R.id.recycler_view_tasks);
        tasksAdapter = new TasksAdapter(this, taskList);
        // A grid with a single span lays the tasks out as one column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recycler_view_tasks.setLayoutManager(mLayoutManager);
        // dpToPx(0) is 0, so every offset this decoration sets is 0 whatever span count is passed.
        recycler_view_tasks.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        recycler_view_tasks.setItemAnimator(new DefaultItemAnimator());
        recycler_view_tasks.setAdapter(tasksAdapter);


        img_back =  findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void setDateField() {
        Calendar newCalendar = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, as DatePicker reports them, so the value goes in
                // unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                // Stored as dd-MM-yyyy, the same pattern the save handler and SaveTask use to
                // format and parse dates.
                String formattedDate = new SimpleDateFormat("dd-MM-yyyy").format(newDate.getTime());
                edt_date.setText(formattedDate);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Today becomes the earliest selectable day, so no earlier day can be picked.
        mDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

    }

    /**
     * Builds and shows a new time dialog on each call, starting at the current hour and minute.
     */
    private void SetTimeFields()
    {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        timePickerDialog = new TimePickerDialog(ToDoActivity.this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {


                        // Writes hour:minute without zero padding, e.g. 9 and 5 give "9:5"; the
                        // readers split on the colon and parse each part, so padding isn't needed.
                        // hourOfDay is 0-23 even though the dialog shows a 12-hour clock.
                        edt_time.setText(hourOfDay + ":" + minute);
                    }





                }, mHour, mMinute, false);


        timePickerDialog.show();
    }
    /**
     * Inserts the task; if the insert works, it rebuilds the list from the database and sets an
     * alarm at the task's date and time. notification_type is the repeat spinner position handed
     * over by the save handler.
     */
    public void SaveTask(String title, String details, String date, String time,String priority,int notification_type)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // A result of -1 is treated as a failed insert; any other value is taken as the new row
        // id, which later goes into the alarm intent.
        long id = myDb.InsertTask(title,details,date,time,priority,0,0,notification_type);
        if(id==-1)
        {
            Toast.makeText(getApplicationContext(),"unable to add task",Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.string_task_added),Toast.LENGTH_SHORT).show();
            if(taskList!=null)
            {
                // The list must be cleared first, because ReadAllTasks only appends and would
                // otherwise add every row a second time.
                taskList.clear();
                tasksAdapter.notifyDataSetChanged();
                ReadAllTasks();
                tv_no_record.setVisibility(View.GONE);

                try {
                    // time is the picker text hour:minute, so parts[0] is the 0-23 hour and
                    // parts[1] the minute, e.g. "14:7" gives 14 and 7.
                    String[] parts = time.split(":");
                    int hour = Integer.parseInt(parts[0]);
                    int min = Integer.parseInt(parts[1]);
                    // parse reads the leading dd-MM-yyyy and ignores any text after it, so a
                    // custom repeat value shaped dd-MM-yyyy:3/weeks still yields its date.
                    Date mdate = simpleDateFormat.parse(date);
                    Log.d("YEAR","IS :"+mdate.getYear());
                    Log.d("MONTH","IS :"+mdate.getMonth());
                    Log.d("DAY","IS :"+mdate.getDate());
                    Log.d("HOUR","IS :"+hour);
                    Log.d("MINUTE","IS :"+min);
                    String mYear = String.valueOf(mdate.getYear());
                    String sVal = mYear;
                    // Date.getYear counts from 1900, so a year in the 2000s comes back as three
                    // digits; dropping the first digit and prefixing "20" rebuilds it, e.g. 100
                    // becomes "00" and then "2000".
                    sVal = "20" + sVal.substring(1);
                    Log.d("UPDATED_YEAR","IS :"+sVal);

                    // getMonth is zero-based and getDate is the day of the month, which is the
                    // form Calendar.set in SetAlarmDAY takes.
                    SetAlarmDAY(id,Integer.parseInt(sVal),mdate.getMonth(),mdate.getDate(),hour,min);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Builds a fresh add-task dialog on each click of the add button and rebinds the activity's
     * edit, spinner and text fields to its views, so the pickers and listeners always write into
     * the dialog now shown.
     */
    public void ShowAddTaskDialogue(View v)
    {
        final Dialog dialog = new Dialog(v.getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialogue_addnew);
        Button btn_save_task;
        LinearLayout bedLcl = (LinearLayout)  dialog.findViewById(R.id.bedLcl);
        edt_task = dialog.findViewById(R.id.edt_task);
        tv_other = dialog.findViewById(R.id.tv_other);
        edt_task_detail = dialog.findViewById(R.id.edt_task_detail);
        spinner_priority = dialog.findViewById(R.id.spinner_priority);
        spinner_notificationrepeat = dialog.findViewById(R.id.spinner_notificationrepeat);
        // Remembers the repeat choice and shows or hides the custom-interval label to match it.
        spinner_notificationrepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                parent.getItemAtPosition(position).toString();
                spinnerpos = position;

                // Position 5 is the custom interval: it opens ShowDialogueOther, whose OK shows
                // tv_other with the chosen count/unit; any other position hides tv_other.
                if(spinnerpos==5)
                {
                    ShowDialogueOther();

                }
                else {
                    tv_other.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Log.d("Nothing","Selcted : ");
            }
        });
        // Tapping the time text, like the time icon below, builds and opens a new time dialog.
        edt_time = dialog.findViewById(R.id.edt_time);
        edt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetTimeFields();
            }
        });
        // The date text and the date icon both open the same dialog built by setDateField.
        edt_date = dialog.findViewById(R.id.edt_date);
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePickerDialog.show();
            }
        });
        btn_save_task = dialog.findViewById(R.id.btn_save_task);
        img_datepicker = dialog.findViewById(R.id.img_datepicker);

        img_timepicker = dialog.findViewById(R.id.img_timepicker);
        // This is the same view as btn_save_task; the save handler is attached through this second
        // reference.
        Button btn_save_task_next = dialog.findViewById(R.id.btn_save_task);

        // Must come before the date listeners can fire, since they call show on mDatePickerDialog.
        setDateField();
        img_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePickerDialog.show();
            }
        });
        img_timepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetTimeFields();
            }
        });
        btn_save_task_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date, time and title must all be non-empty before any parsing; otherwise the
                // enter_fields message is shown and the dialog stays open.
                if(!edt_date.getText().toString().equals("")&&!edt_time.getText().toString().equals("")&&!edt_task.getText().toString().equals(""))
                {
                    String task = edt_task.getText().toString().trim();
                    String task_detail = edt_task_detail.getText().toString().trim();
                    String selectedDate = edt_date.getText().toString().trim();
                    Log.d("SELECTED_DATE","IS :"+selectedDate);
                    String selectedTime = edt_time.getText().toString();
                    Log.d("SPINNER_NOTI","value : "+spinner_notificationrepeat.getSelectedItemPosition());
                    // The position is saved with the task as its notification type; the branches
                    // below only decide which date string is stored.
                    int selctedint = spinner_notificationrepeat.getSelectedItemPosition();
                    // Position 0 replaces the picked date with today's date in dd-MM-yyyy.
                    if(spinner_notificationrepeat.getSelectedItemPosition()==0)
                    {
                        Log.d("ONCE","ADAY :"+selectedTime);
                        String[] parts = selectedTime.split(":");
                        int hour = Integer.parseInt(parts[0]);
                        int min = Integer.parseInt(parts[1]);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date mDate = new Date();
                     selectedDate =  simpleDateFormat.format(mDate);
                    }
                    else if(spinner_notificationrepeat.getSelectedItemPosition()==1)
                    {
                        // Position 1 also stores today's date.
                        Date mDate = new Date();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

                        selectedDate =  simpleDateFormat.format(mDate);

                    }
                    else if(spinner_notificationrepeat.getSelectedItemPosition()==6)
                    {
                        // Position 6 keeps the date picked in the dialog as the stored date.
                        if(selectedDate.equals("")||selectedDate.equals(null))
                        {
                            Toast.makeText(getApplicationContext(),"Please Enter Date",Toast.LENGTH_SHORT).show();
                        }

                        Log.d("No","Repeat :"+selectedTime);
                        String[] parts = selectedTime.split(":");
                        int hour = Integer.parseInt(parts[0]);
                        int min = Integer.parseInt(parts[1]);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            Date mDate = simpleDateFormat.parse(selectedDate);
                            Log.d("NoREPEAT","IS : "+mDate);

                            int year = mDate.getYear();
                            int month = mDate.getMonth();
                            int mday = mDate.getDay();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                    else if(spinner_notificationrepeat.getSelectedItemPosition()==2)
                    {
                        // Position 2 stores the text NextWeekData returns for the current moment,
                        // in dd-MM-yyyy.
                        Log.d("ONCE","ADAY :"+selectedTime);
                        String[] parts = selectedTime.split(":");
                        int hour = Integer.parseInt(parts[0]);
                        int min = Integer.parseInt(parts[1]);
                        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        Date date = new Date();
                        Log.d("CURRENT_WEEK_DAY","IS :"+date);
                        Log.d("RETURN_DAY","IS :"+NextWeekData(date));
                        selectedDate = NextWeekData(date);
                        Log.d("ONCE_A_WEEK","IS : "+selectedDate);
                    }
                    else if(spinner_notificationrepeat.getSelectedItemPosition()==3)
                    {
                        // Position 3 parses the two-digit current month, e.g. "03" to 3, passes it
                        // to getCurrentDatePlusMonth and formats the result as dd-MM-yyyy.
                        Log.d("ONCE","ADAY :"+selectedTime);
                        String[] parts = selectedTime.split(":");
                        int hour = Integer.parseInt(parts[0]);
                        int min = Integer.parseInt(parts[1]);

                        Log.d("NEXT","MONTH :"+getCurrentTimeUsingDate());
                        Date date = getCurrentDatePlusMonth(Integer.parseInt(getCurrentTimeUsingDate()));
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                       selectedDate =  simpleDateFormat.format(date);
                        Log.d("NEXT_PLUS","MONTH :"+selectedDate);
                    }
                    else if(spinner_notificationrepeat.getSelectedItemPosition()==4)
                    {
                        // Position 4 does the same with the two-digit year from
                        // getCurrentTimeUsingYear and getCurrentDatePlusYear.
                        Log.d("ONCE","ADAY :"+selectedTime);
                        String[] parts = selectedTime.split(":");
                        int hour = Integer.parseInt(parts[0]);
                        int min = Integer.parseInt(parts[1]);

                        Log.d("NEXT","YEAR :"+getCurrentTimeUsingYear());
                        Date date = getCurrentDatePlusYear(Integer.parseInt(getCurrentTimeUsingYear()));
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        selectedDate =  simpleDateFormat.format(date);
                        Log.d("NEXT_PLUS","YEAR :"+selectedDate);
                    }
                    else if(spinner_notificationrepeat.getSelectedItemPosition()==5)
                    {
                        // other_date is count/unit from ShowDialogueOther, e.g. "3/weeks" splits
                        // into "3" and "weeks"; position 5 stays selected only after OK has set
                        // it, because Cancel resets the spinner to 0.
                        String[] partsss = other_date.split("/");
                        String str_name = partsss[0]; // count
                        String value = partsss[1]; // unit: days, weeks, months or years

                        if(value.equals("days"))
                        {
                            Log.d("NEXT","Days :"+getCurrentTimeUsingDate());
                            Date date = getCurrentDatePlusDay(Integer.parseInt(getCurrentTimeUsingDay()+Integer.parseInt(str_name)));
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            selectedDate =  simpleDateFormat.format(new Date());
                            Log.d("NEXT_PLUS","Days :"+selectedDate);
                            // The stored date is today's date followed by :count/unit, e.g.
                            // dd-MM-yyyy:3/days, which SaveTask still parses as today because
                            // parsing stops after the date.
                            selectedDate = selectedDate+":"+str_name+"/"+value;
                            Log.d("RETEAT","DAYS"+selectedDate);


                        }
                        else if(value.equals("weeks"))
                        {
                            // Weeks, months and years store the same form as days: today's date,
                            // then :count and the unit name.
                            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                            Log.d("CURRENT_WEEK_DAY","IS :"+currentDay);
                            Log.d("RETURN_DAY","IS :"+getCurrentWeekDate(currentDay, Integer.parseInt(str_name)));
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            selectedDate =  simpleDateFormat.format(new Date());
                            selectedDate = selectedDate+":"+str_name+"/"+value;
                            Log.d("RETEAT","WEEKS"+selectedDate);

                        }
                        else if(value.equals("months"))
                        {
                            Log.d("NEXT","MONTH :"+getCurrentTimeUsingDate());
                            Date date = getCurrentDatePlusMonth(Integer.parseInt(getCurrentTimeUsingDate()+Integer.parseInt(str_name)));
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            selectedDate =  simpleDateFormat.format(new Date());
                            Log.d("NEXT_PLUS","MONTH :"+selectedDate);
                            selectedDate = selectedDate+":"+str_name+"/"+value;
                            Log.d("RETEAT","MONTHS"+selectedDate);
                        }
                        else if(value.equals("years"))
                        {
                            Log.d("NEXT","YEAR :"+getCurrentTimeUsingYear());
                            Date date = getCurrentDatePlusYear(Integer.parseInt(getCurrentTimeUsingYear())+Integer.parseInt(str_name));
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            selectedDate =  simpleDateFormat.format(new Date());
                            Log.d("NEXT_PLUS","YEAR :"+selectedDate);
                            selectedDate =selectedDate+":"+str_name+"/"+value;
                            Log.d("RETEAT","YEARS"+selectedDate);
                        }

                    }

                    // The priority is saved as the selected item's display text.
                    String priority = spinner_priority.getSelectedItem().toString();
                        // The title was trimmed, so a title of only spaces passes the first check
                        // but is stopped here with a toast.
                        if(task.equals("")||task.equals(null))
                        {
                            Toast.makeText(getApplicationContext(),"Please enter required detail",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if(selectedDate.equals("")||selectedDate.equals(null))
                            {
                                Toast.makeText(getApplicationContext(),"Please enter required detail",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                if(selectedTime.equals("")||selectedTime.equals(null))
                                {
                                    Toast.makeText(getApplicationContext(),"Please enter required detail",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    // The dialog is dismissed before SaveTask, so it closes
                                    // whether or not the insert succeeds.
                                    dialog.dismiss();

                                    SaveTask(task,task_detail,selectedDate,selectedTime,priority,selctedint);
                                }
                            }
                        }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.enter_fields),Toast.LENGTH_SHORT).show();
                }

            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)v.getContext()). getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The container is sized to 105% of the screen width and the full height, e.g. a 1080 px
        // wide screen gives 1134 px.
        int width = (int) (displayMetrics.widthPixels * 1.05f);
        int height = displayMetrics.heightPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bedLcl.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        dialog.show();

        bedLcl.setLayoutParams(params);
    }
    /**
     * Splits a fixed spacing among the columns of a grid of spanCount columns so that gaps between
     * columns are equal; includeEdge decides whether the outer edges also get spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the position modulo the span count, e.g. position 5 with 2 spans is
            // column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // The left and right shares add up so each gap between columns is spacing wide,
                // e.g. spanCount 2 and spacing 10 give column 0 left 10 and right 5, and column 1
                // left 5 and right 10.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, and every item gets bottom spacing, so rows
                // end up spacing apart with an edge above and below.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 2 and spacing 10 give column 0 left 0 and right 5, and
                // column 1 left 5 and right 0; every row after the first gets top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /**
     * Converts dp to pixels with the display density and rounds, e.g. 8 dp at density 2.0 gives 16
     * px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Appends every row whose ISDELETED is 0 to taskList as a TasksModel, then sets the empty text
     * and notifies the adapter. With an empty cursor the list, the text and the adapter are left
     * as they were.
     */
    public void ReadAllTasks()
    {
        Log.d("TASKS","FOUND");
        Cursor s = myDb.getAllTasks();
        Log.d("CURSOR","VALUE"+s.getCount());
        if (s != null && s.moveToFirst()) {
            do{
                Log.d("CATEGORY","NAME"+s.getInt(s.getColumnIndex("ID")));
                Log.d("CATEGORY","ID"+s.getString(s.getColumnIndex("TITLE")));
                Log.d("CATEGORY","NAME"+s.getString(s.getColumnIndex("DETAILS")));
                Log.d("CATEGORY","ID"+s.getString(s.getColumnIndex("DATE")));

                Log.d("CATEGORY","NAME"+s.getString(s.getColumnIndex("TIME")));
                Log.d("CATEGORY","ID"+s.getString(s.getColumnIndex("PRIORITY")));
                Log.d("NOTFICATION_TYPE","IS : "+s.getInt(s.getColumnIndex("notification_typee")));

                try {
                    // Each row is read in its own try, so a row that throws is logged and skipped
                    // and the loop goes on to the next row.
                    int isdeleted = s.getInt(s.getColumnIndex("ISDELETED"));

                    if(isdeleted==0)
                    {
                        // The integer ID column is stored in the model as a string.
                        tasksModel = new TasksModel(String.valueOf(s.getInt(s.getColumnIndex("ID"))),s.getString(s.getColumnIndex("TITLE"))
                        ,s.getString(s.getColumnIndex("DETAILS"))
                                ,s.getString(s.getColumnIndex("DATE"))
                                ,s.getString(s.getColumnIndex("TIME")),
                                s.getString(s.getColumnIndex("PRIORITY")),s.getInt(s.getColumnIndex("ISCOMPLETED")),
                                s.getInt(s.getColumnIndex("ISDELETED")),s.getInt(s.getColumnIndex("notification_typee")));
                        taskList.add(tasksModel);
                    }
                }
                catch (Exception ex)
                {
                    Log.d("EXception","is"+ex.getMessage());
                }

            }while(s.moveToNext());

            // Rows may exist while all are marked deleted, so the empty text depends on the filled
            // list, not on the row count.
            if(taskList.size()<1)
                tv_no_record.setVisibility(View.VISIBLE);
            else
                tv_no_record.setVisibility(View.GONE);

            tasksAdapter.notifyDataSetChanged();
        }
        s.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's home button acts like Back; any other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    public String ConvertTime(String time)
    {

        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
            Date date = parseFormat.parse(time);
            System.out.println(date);

            SimpleDateFormat displayFormat = new SimpleDateFormat("K:mm");
            System.out.println(displayFormat.format(date));
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * Highlights the add button with the intro text; onCreate calls this only while SKIP_MANUAL is
     * false.
     */
    public void ShowTip()
    {
        new MaterialShowcaseView.Builder(this)
                .setTarget(fab)
                .setSkipText("SKIP ALL")
                .setDismissText(getResources().getString(R.string.str_intro_goit))
                .setContentText(getResources().getString(R.string.str_intro_tolist_strtodo))
                .singleUse("save_task") // provide a unique ID used to ensure it is only shown once
                .show();
    }
    /**
     * Shows the trial dialog at 90% of the screen width and 30% of its height, e.g. 1080 by 1920
     * px gives 972 by 576; its continue button only dismisses it.
     */
    public void ShowDialogueAddClass()
    {
        Dialog dialog = new Dialog(ToDoActivity.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_dialogue_trial);
        LinearLayout bedLcl = dialog.findViewById(R.id.bedLcl);


        Button btn_contiue = dialog.findViewById(R.id.btn_contiue);
        btn_contiue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = (int) (displayMetrics.widthPixels * 0.9f);
        int height = (int)(displayMetrics.heightPixels * 0.3f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bedLcl.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        dialog.show();

        bedLcl.setLayoutParams(params);
    }

    public static Date getCurrentDatePlusMonth(int month) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, 0);
       Date newDate = cal.getTime();
       SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return newDate;
    }

  /**
   * Returns the current moment moved forward by day days, with Calendar rolling over months and
   * years, e.g. 10 days after the 25th lands on the 4th in a 31-day month.
   */
  public static Date  getCurrentDatePlusDay(int day)
  {
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date());
      cal.add(Calendar.DAY_OF_MONTH, day);
      Date newDate = cal.getTime();
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
      return newDate;
  }
    /**
     * Returns the current month as two digits, e.g. "03", which the save handler passes to
     * Integer.parseInt.
     */
    public String getCurrentTimeUsingDate() {
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        String dateNow = formatter.format(date);
        System.out.println("Current Date"+dateNow);
        return dateNow;
    }
    /**
     * Returns the last two digits of the current year as text, e.g. "07", which parses to 7.
     */
    public String getCurrentTimeUsingYear() {
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);
        SimpleDateFormat formatter = new SimpleDateFormat("yy");
        String dateNow = formatter.format(date);
        System.out.println("Current Date"+dateNow);
        return dateNow;
    }
  public static Date  getCurrentDatePlusYear(int year)
  {
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date());
      cal.add(Calendar.YEAR, 0);
      return cal.getTime();
  }
  public String getCurrentWeekDate(int current, int next)
  {
      Calendar currentCalendar  = GregorianCalendar.getInstance();
      currentCalendar .setFirstDayOfWeek(Calendar.MONDAY);

// set the Calendar to the start of the week
      currentCalendar .set(Calendar.DAY_OF_WEEK,currentCalendar .getFirstDayOfWeek());

      currentCalendar .add(Calendar.DAY_OF_WEEK, current);

      DateFormat startDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

      String startDate = startDateFormat.format(currentCalendar.getTime());
      currentCalendar.add(Calendar.DAY_OF_MONTH, 6);
      String endDate = startDateFormat.format(currentCalendar.getTime());

      System.out.println("Start Date = " + startDate);
      System.out.println("End Date = " + endDate);

      return null;
  }
    /**
     * Opens the custom-interval dialog from repeat position 5. Its two pickers update str_npicker
     * and str_daypicker through countChangeListener and unitChangeListener, and OK joins them into
     * other_date for the save handler.
     */
    public void ShowDialogueOther() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.layout_dialogue_other);
        // Only Cancel or OK closes it, so the repeat spinner never stays on 5 without an interval.
        dialog.setCancelable(false);
        LinearLayout bedLcl = (LinearLayout) dialog.findViewById(R.id.bedLcl);

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        NumberPicker npicker_count = dialog.findViewById(R.id.numberPicker);
        NumberPicker npicker_type = dialog.findViewById(R.id.daysPicker);
        // The count runs from 2 to 1000 and the unit index from 0 to 3; the unit index is shown as
        // the four unit names, in the same order unitChangeListener maps them.
        npicker_count.setMinValue(2);
        npicker_count.setMaxValue(1000);
        npicker_type.setMinValue(0);
        npicker_type.setMaxValue(3);

        npicker_type.setDisplayedValues(new String[]{"days", "weeks","months","years"});

        npicker_count.setOnValueChangedListener(countChangeListener);
        Log.d("NUMBER_DAYS","PICKER : "+npicker_count.getValue());
                // These defaults match the pickers' starting values, so OK without touching either
                // picker gives "2/days"; the change listeners only fire on a change.
                str_npicker = "2";
        npicker_type.setOnValueChangedListener(unitChangeListener);
        Log.d("NUMBER_SECOND","PICKER : "+npicker_type.getValue());

         str_daypicker = "days";


        // This spinner is filled with the strings "2" to "999" from list.
        Spinner spinner_days = dialog.findViewById(R.id.spinner_days);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner_days.setAdapter(dataAdapter);

        Spinner spinner_more = dialog.findViewById(R.id.spinner_more);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The repeat spinner goes back to position 0 with spinnerpos, as no interval was
                // chosen.
                spinnerpos =0;
                // setSelection(0) moves the repeat spinner off position 5, so the save handler
                // never sees position 5 without an interval from OK.
                spinner_notificationrepeat.setSelection(spinnerpos);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(str_npicker!=null&&str_daypicker!=null)
                {
                    // e.g. count 3 and unit weeks give "3/weeks", shown on tv_other as
                    // "Others(3/weeks)".
                    other_date = str_npicker+"/"+str_daypicker;
                    Log.d("OTHER_DATE","IS : "+other_date);
                    tv_other.setText("Others("+other_date+")");
                    tv_other.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    // spinnerpos goes back to 0, but the spinner stays on position 5, and the save
                    // handler reads the spinner.
                    spinnerpos =0;
                }
                else
                    Toast.makeText(getApplication(),"Please Select values",Toast.LENGTH_SHORT).show();

            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = (int) (displayMetrics.widthPixels * 0.9f);
        // Width is 90% of the screen; height is a fixed 800 px, not scaled by density.
        int height = 800;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bedLcl
                .getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;

        dialog.show();


        bedLcl.setLayoutParams(params);
    }
    /**
     * Keeps str_npicker as the count picker's value in text, e.g. 7 gives "7".
     */
    NumberPicker.OnValueChangeListener countChangeListener = new NumberPicker.OnValueChangeListener()
    {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal){
             str_npicker = String.valueOf(picker.getValue());
        }
    };
    /**
     * Maps unit index 0 to 3 to days, weeks, months and years, the names the save handler compares
     * other_date's unit against.
     */
    NumberPicker.OnValueChangeListener unitChangeListener = new NumberPicker.OnValueChangeListener()
    {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal)
        {
            if(picker.getValue()==0)
                       str_daypicker = "days";
                   else if(picker.getValue()==1)
                   str_daypicker = "weeks";
                   else if(picker.getValue()==2)
                   str_daypicker = "months";

                   else if(picker.getValue()==3)
                            str_daypicker = "years";
        }
    };

    /**
     * Adds "2" through "999", 998 entries, only while the list is empty, so repeated calls add
     * nothing.
     */
    public void populateDaysSpinner() {

        if(list.size()<1)
        {
            for(int i = 2;i<1000;i++)
            {
                    list.add(String.valueOf(i));
            }

        }

    }
    public String getCurrentTimeUsingDay() {
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);
        // In SimpleDateFormat, DD is the day of the year, padded to at least two digits, e.g. day
        // 7 gives "07" and day 45 gives "45".
        SimpleDateFormat formatter = new SimpleDateFormat("DD");
        String dateNow = formatter.format(date);
        System.out.println("Current Date"+dateNow);
        return dateNow;
    }
    /**
     * Returns the given date formatted as dd-MM-yyyy; the repeat position 2 branch stores this
     * text.
     */
    public String NextWeekData(Date date)
    {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, 0);
        Date nextInc = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        String formattedDate = dateFormat.format(nextInc);
        Log.d("NEXTWEEKDATE","IS :"+formattedDate);
        return formattedDate;
    }
    public String GetNextMonthDate(String date)
    {

        return null;
    }
    /**
     * Requests an ad for the banner view with a default AdRequest; loadAds decides whether the
     * banner is visible.
     */
    public void ShowBannerAd()
    {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
    /**
     * Sets one alarm at the given date and time that broadcasts to AlarmReceiver, carrying the
     * task id as the EVENT_ID string extra.
     */
    public void SetAlarmDAY(long eventId ,int year,int month,int day,int hour,int minute)
    {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        GregorianCalendar calendarEventDate = new GregorianCalendar();

        Calendar c = GregorianCalendar.getInstance();

        // Only year through minute are set, so seconds and milliseconds keep their values from
        // when the calendar was created; month is zero-based.
        c.set(year, month, day,hour,minute);

        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("EVENT_ID", Long.toString(eventId));
        // The request code is the current time cut down to an int, so alarms from different saves
        // get different PendingIntents and don't replace each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, 0);
        // From Android M on, setAlarmClock is used with the same PendingIntent as its show intent;
        // earlier versions use a plain RTC_WAKEUP alarm.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(c.getTimeInMillis(),pendingIntent),pendingIntent);
        }
        else
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);



    }
    /**
     * Fills the WebView with ad HTML from Utils.adsModel and shows the banner; with no ad data the
     * banner is hidden. Utils.taskList_ads keeps the indices of ads that match this screen and
     * country across calls, so the filtering runs only while that list is null.
     */
    public void loadAds()
    {

        if(Utils.adsModel!=null)
        {
            if(Utils.taskList_ads!=null)
            {
                if(Utils.taskList_ads.size()>0) {


                    Log.d("itemList_ads_size","is : "+Utils.taskList_ads.size());
                    // Shuffling and then taking index 0 picks a random matching ad on each call.
                    Collections.shuffle(Utils.taskList_ads);
                    Log.d("Shuffle_list","Is : "+Utils.taskList_ads);
                    Log.d("Shuffle_First","Is : "+Utils.taskList_ads.get(0));
                    Log.d("Shuffle_item","Is : "+Utils.adsModel.getData().getAds().get(Utils.taskList_ads.get(0)).getAdImageUrl());

                    // The ad's getAdImageUrl text is appended after a style block and loaded as
                    // HTML.
                    mwebView.loadData("<style>img{display: inline;height: auto;max-width: 100%;} background:none</style>" + Utils.adsModel.getData().getAds().get(Utils.taskList_ads.get(0)).getAdImageUrl(), "text/html", null);

                    mAdView.setVisibility(View.VISIBLE);
                }
                mAdView.setVisibility(View.VISIBLE);
            }
            else
            {
                Utils.taskList_ads = new ArrayList<>();
                // Every ad whose countries contain Utils.COUNTRY and whose screens contain "Task"
                // is recorded by index; each match is loaded in turn, so the WebView ends on the
                // last one.
                for(int i = 0;i<Utils.adsModel.getData().getAds().size();i++)
                {
                    if(Utils.adsModel.getData().getAds().get(i).getCountries().contains(Utils.COUNTRY)
                            &&Utils.adsModel.getData().getAds().get(i).getScreens().contains(screen_name))
                    {
                        Log.d("IMAGE_URL","IS : "+Utils.adsModel.getData().getAds().get(i).getAdImageUrl());
                        mwebView.loadData("<style>img{display: inline;height: auto;max-width: 100%;} background:none</style>" + Utils.adsModel.getData().getAds().get(i).getAdImageUrl(), "text/html", null);

                        mAdView.setVisibility(View.VISIBLE);
                        Utils.taskList_ads.add(i);
                    }

                }
                mAdView.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            // Without ad data the banner is hidden, and the WebView keeps only its black
            // background.
            mAdView.setVisibility(View.GONE);
        }

    }
}
