/*
 * Stores the app's shopping-list items, users and classes, tasks and a catalogue of available
 * items in one SQLite database managed through SQLiteOpenHelper. Each method opens the writable
 * database itself, fills ContentValues or builds a query from the table and column constants, and
 * returns a Cursor, a row id or count, or a boolean telling whether any row was touched. Items,
 * classes and tasks are mostly removed by setting a flag (ISDELETED, or PASSWORD on class rows),
 * so RefillList, RestoreSingleItem and RefillClasses can bring them back. Only deleteData,
 * deleteClassTable, deleteItemTable and deleteAllRows delete rows. Returned cursors stay open
 * until the caller closes them.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Every method calls getWritableDatabase, which opens the file on first use and runs onCreate or
 * onUpgrade at that moment. The helper keeps and reuses that connection, so the close calls in the
 * bulk-delete methods close it for all callers until the next getWritableDatabase reopens it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the single database file that holds all four tables below.
     */
    public static final String DATABASE_NAME = "Student.db";
    public static final String TABLE_NAME = "student_table";
    /**
     * Keys for student_table, used in ContentValues and WHERE clauses. COL_9 and COL_10 are in the
     * opposite order in the create statement, and select * returns columns in that statement's
     * order.
     */
    public static final String COL_1 = "ID";
    public static final String COL_2 = "NAME";
    public static final String COL_3 = "CATID";
    public static final String COL_4 = "CREATEDDATE";
    public static final String COL_5 = "ITEMNAME";
    public static final String COL_6 = "ISDELETED";
    public static final String COL_7 = "ISPURCHASED";
    public static final String COL_8 = "PURCHASEDQUANTITY";
    public static final String COL_9 = "ISFAVIOURT";
    public static final String COL_10 = "PARENTID";

    /**
     * Rows from insertUser and rows from insertClass share this table. On class rows, PASSWORD
     * holds "0" or "1", written by RefillClasses, RestoreFromFavourt and DeleteClass.
     */
    public static final String SECOND_TABLE_NAME = "user_table";
    public static final String SECOND_COL_1 = "ID";
    public static final String SECOND_COL_2 = "NAME";
    public static final String SECOND_COL_3 = "EMAIL";
    public static final String SECOND_COL_4 = "PASSWORD";
    public static final String SECOND_COL_5 = "REPASSWORD";

    /**
     * Tasks with date, time, priority and two 0/1 flags. The last column name is lowercase and
     * spelled as written, and queries must match it exactly.
     */
    public static final String  THIRD_TABLE_NAME = "task_table";
    public static final String THIRD_COL_1 = "ID";
    public static final String THIRD_COL_2 = "TITLE";
    public static final String THIRD_COL_3 = "DETAILS";
    public static final String THIRD_COL_4 = "DATE";
    public static final String THIRD_COL_5 = "TIME";
    public static final String THIRD_COL_6 = "PRIORITY";
    public static final String THIRD_COL_7 = "ISCOMPLETED";
    public static final String THIRD_COL_8 = "ISDELETED";
    public static final String THIRD_COL_9 = "notification_typee";

    /**
     * Catalogue of items, with the item name and the category name each stored in three languages
     * plus a category id.
     */
    public static final String  AVAILABLE_TABLE_NAME= "availableItems_table";
    public static final String AVAILABLE_1 = "ID";
    public static final String AVAILABLE_NAME_E = "ITEM_NAME_ENG";
    public static final String AVAILABLE_NAME_NL = "ITEM_NAME_NL";
    public static final String AVAILABLE_NAME_DE = "ITEM_NAME_DE";
    public static final String AVAILABLE_3 = "CAT_NAME_ENG";
    public static final String AVAILABLE_4 = "CAT_ID";
    public static final String AVAILABLE_5 = "CAT_NAME_NL";
    public static final String AVAILABLE_6 = "CAT_NAME_DE";




    /**
     * The version is 5. A fresh install runs onCreate only, while an existing database with a
     * lower stored version runs onUpgrade once, on its first open.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Cursor indexes for select * on this table: ID 0, NAME 1, CATID 2, CREATEDDATE 3,
        // ITEMNAME 4, ISDELETED 5, ISPURCHASED 6, PURCHASEDQUANTITY 7, PARENTID 8, ISFAVIOURT 9.
        db.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT,CATID TEXT,CREATEDDATE TEXT,ITEMNAME TEXT,ISDELETED INTEGER,ISPURCHASED TEXT,PURCHASEDQUANTITY TEXT,PARENTID TEXT,ISFAVIOURT INTEGER)");
        // Cursor indexes here: ID 0, NAME 1, EMAIL 2, PASSWORD 3, REPASSWORD 4.
        db.execSQL("create table " + SECOND_TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT,EMAIL TEXT,PASSWORD TEXT,REPASSWORD TEXT)");
        // Cursor indexes: ID 0, TITLE 1, DETAILS 2, DATE 3, TIME 4, ISCOMPLETED 5, ISDELETED 6,
        // notification_typee 7, PRIORITY 8.
        db.execSQL("create table " + THIRD_TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,TITLE TEXT,DETAILS TEXT,DATE TEXT,TIME TEXT,ISCOMPLETED INTEGER,ISDELETED INTEGER,notification_typee INTEGER,PRIORITY TEXT)");
        // Cursor indexes: ID 0, ITEM_NAME_ENG 1, ITEM_NAME_NL 2, ITEM_NAME_DE 3, CAT_NAME_ENG 4,
        // CAT_NAME_NL 5, CAT_NAME_DE 6, CAT_ID 7.
        db.execSQL("create table " + AVAILABLE_TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,ITEM_NAME_ENG TEXT,ITEM_NAME_NL TEXT,ITEM_NAME_DE TEXT,CAT_NAME_ENG TEXT,CAT_NAME_NL TEXT,CAT_NAME_DE TEXT,CAT_ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The guard means a downgrade or an equal version changes nothing here.
        if (newVersion > oldVersion) {
            Log.d("DB_VERSION","changed:"+newVersion);
            Log.d("DB_VERSION","OLD"+oldVersion);
            // Only the available-items table is added here, unless an earlier version has it already.
            // Existing tables and their rows are left as they are.
            db.execSQL("create table if not exists " + AVAILABLE_TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,ITEM_NAME_ENG TEXT,ITEM_NAME_NL TEXT,ITEM_NAME_DE TEXT,CAT_NAME_ENG TEXT,CAT_NAME_NL TEXT,CAT_NAME_DE TEXT,CAT_ID TEXT)");

        }
    }

    /**
     * Adds one list item and returns false only when insert reports -1. The ID is left to
     * AUTOINCREMENT.
     */
    public boolean insertData(String name,String CATID,String CREATEDDATE,String ITEMNAME,int ISDELETED,int ISPURCHASED,String PURCHASEDQUANTITY, int ISFAVIOURT,String PARENTID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,name);
        contentValues.put(COL_3,CATID);
        contentValues.put(COL_4,CREATEDDATE);
        contentValues.put(COL_5,ITEMNAME);
        contentValues.put(COL_6,ISDELETED);
        // ISPURCHASED is a TEXT column, so the int is stored as text. SQLite's affinity rules
        // still let later comparisons such as ISPURCHASED=1 match it.
        contentValues.put(COL_7,ISPURCHASED);
        contentValues.put(COL_8,PURCHASEDQUANTITY);
        contentValues.put(COL_9,ISFAVIOURT);
        contentValues.put(COL_10,PARENTID);
        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }
    /**
     * Returns the new task's row ID, or -1 when the insert fails. Callers can then look the task
     * up again with MacthId.
     */
    public long InsertTask(String title,String details,String date,String time,String priority,int ISCOMPLETED,int ISDELETED , int Nottype){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(THIRD_COL_2,title);
        contentValues.put(THIRD_COL_3,details);
        contentValues.put(THIRD_COL_4,date);
        contentValues.put(THIRD_COL_5,time);
        contentValues.put(THIRD_COL_6,priority);
        contentValues.put(THIRD_COL_7,ISCOMPLETED);
        contentValues.put(THIRD_COL_8,ISDELETED);
        contentValues.put(THIRD_COL_9,Nottype);
        long result = db.insert(THIRD_TABLE_NAME,null ,contentValues);
        return  result;

    }

    /**
     * Returns every row, soft-deleted ones included, so the caller has to filter on ISDELETED. The
     * log line prints the cursor object, not its rows.
     */
    public Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAME,null);
        Log.d("SAVED","DATA"+res);
        return res;
    }

    public Cursor getAllTasks() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+THIRD_TABLE_NAME,null);
        Log.d("SAVED","DATA"+res);
        return res;
    }

    /**
     * Runs the same query as getAllUsers: both return class rows and user rows together.
     */
    public Cursor getAllClasses() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+SECOND_TABLE_NAME,null);
        Log.d("SAVED","DATA"+res);
        return res;
    }

    /**
     * Removes the user_table row with that ID outright and returns the number of rows removed, 0
     * when none matched. The ID is a bound argument.
     */
    public Integer deleteData (String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(SECOND_TABLE_NAME, "ID = ?",new String[] {id});
    }


    /**
     * Stores both password fields as given; nothing here compares them.
     */
    public boolean insertUser(String name,String email,String password,String confirmpasssword) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SECOND_COL_2,name);
        contentValues.put(SECOND_COL_3,email);
        contentValues.put(SECOND_COL_4,password);
        contentValues.put(SECOND_COL_5,confirmpasssword);
        long result = db.insert(SECOND_TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }
    /**
     * Maps class data onto user-table columns: classname to NAME, syllabus to EMAIL, strength to
     * PASSWORD. Returns the row ID or -1.
     */
    public long insertClass(String classname,String syllabus,String strength) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SECOND_COL_2,classname);
        contentValues.put(SECOND_COL_3,syllabus);
        contentValues.put(SECOND_COL_4,strength);
        long result = db.insert(SECOND_TABLE_NAME,null ,contentValues);
        return result;
    }
    public Cursor getAllUsers() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+SECOND_TABLE_NAME,null);
        Log.d("SAVED","DATA"+res);
        return res;
    }
    /**
     * Soft delete: sets ISDELETED to 1 on the row whose ID equals POSITION, placed directly into
     * the WHERE clause. Returns false when no row has that ID.
     */
    public boolean DeleteRow(String POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_6, 1);
        int result =  db.update(TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Clears the favourite flag of one item, found by its row ID.
     */
    public boolean RemoveFromFavourt(String POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_9,0);
        int result =  db.update(TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Works on user_table, not on items: it writes "0" to PASSWORD, the value that brings back a
     * class row that DeleteClass marked "1".
     */
    public boolean RestoreFromFavourt(String POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SECOND_COL_4,"0");
        int result =  db.update(SECOND_TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Stores the quantity string unchanged. No number check is made, so any text ends up in the
     * column.
     */
    public boolean changeQuantity(String POSITION,String quantity) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_8,quantity);
        int result =  db.update(TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Marks one item as purchased. UpdateItemUncehck below writes 0 to undo it.
     */
    public boolean UpdateItem(String POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_7, 1);
        int result =  db.update(TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    public boolean UpdateItemUncehck(String POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_7, 0);
        int result =  db.update(TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }

    /**
     * True only when the category has at least one live item and every live item is purchased. For
     * example, 3 live items with 3 purchased gives true, 3 live with 2 purchased gives false, and
     * no live items gives false because the second query never runs.
     */
    public boolean CheckTickMark(String CATID){
        SQLiteDatabase db = this.getWritableDatabase();
        boolean isAllchecked = false;
        Cursor getUnmarked = db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE CATID="+CATID+" AND " + COL_6+"=0",null);
        Log.d("TOTAL","RESULT"+getUnmarked.getCount());
        if(getUnmarked.getCount()>0) {
            Cursor getmarked = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE CATID="+CATID+" AND " + COL_7 + "=1 AND " + COL_6 + "=0", null);
            Log.d("ISPURCHAED", "ITEM" + getmarked.getCount());
            if (getUnmarked.getCount() == getmarked.getCount()) {
               isAllchecked = true;
            }
            getmarked.close();
        }
        getUnmarked.close();
        return isAllchecked;
    }
    /**
     * Soft-deletes every row in student_table at once. Returns false only when no row was updated,
     * which happens on an empty table.
     */
    public boolean EmptyDatabase(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_6, 1);
        int result =  db.update(TABLE_NAME, contentValues, null, null);
        Log.d("TABLE1","Is"+result);
        if(result>0){
            return true;
        }
        return false;
    }

    /**
     * Counts the live items in the category that are still unpurchased. For example, 5 live items
     * with 2 purchased returns 3.
     */
    public int TotalItemPurchased(String CATID){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor getUnmarked = db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE CATID="+CATID+" AND " + COL_7+"=0" + " AND " + COL_6+"=0",null);
        int count = getUnmarked.getCount();
        getUnmarked.close();
        return count;

    }

    /**
     * The quoted string only goes to the log. The query that runs binds DATE and TIME as
     * arguments, so the two can differ in how quotes in the input are handled.
     */
    public Cursor MacthDateTime(String DATE,String TIME){
        SQLiteDatabase db = this.getWritableDatabase();
        String query="SELECT * FROM "+ THIRD_TABLE_NAME +" WHERE "+ THIRD_COL_4+"='"+DATE+"'" + " " +" AND TIME='"+TIME+"'" + " ";
        Log.d("COMPARE","QUERY"+query);
        Cursor res = db.rawQuery("SELECT * FROM "+THIRD_TABLE_NAME +" WHERE "+THIRD_COL_4+"=? AND TIME=?", new String[]{String.valueOf(DATE), String.valueOf(TIME)});
        return res;
    }
    /**
     * Same pattern as MacthDateTime, matching on TIME alone across all dates, deleted and
     * completed tasks included.
     */
    public Cursor MacthTime(String TIME){
        SQLiteDatabase db = this.getWritableDatabase();
        String query="SELECT * FROM "+ THIRD_TABLE_NAME +" WHERE TIME='"+TIME+"'";
        Log.d("COMPARE","QUERY : "+query);
        Cursor res = db.rawQuery("SELECT * FROM "+THIRD_TABLE_NAME +" WHERE TIME=?", new String[]{String.valueOf(TIME)});
        return res;
    }

    /**
     * Like TotalItemPurchased, but only counts unpurchased live items that also have the given
     * PARENTID.
     */
    public int TotalClassItemPurchased(String CATID,String PARENTID){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor getUnmarked = db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE CATID="+CATID+" AND PARENTID="+PARENTID+" AND " + COL_7+"=0" + " AND " + COL_6+"=0",null);
        int count = getUnmarked.getCount();
        getUnmarked.close();
        return count;

    }
    /**
     * Soft-deletes every item in the category. It returns false for a category with no rows, even
     * though nothing failed.
     */
    public boolean DeleteItemsCatregory(int POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_6, 1);
        int result =  db.update(TABLE_NAME, contentValues, "CATID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Clears the favourite flag on every item in the category, whether or not the item is deleted.
     */
    public boolean RemoveAllItemsFsaviourt(int POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_9, 0);
        int result =  db.update(TABLE_NAME, contentValues, "CATID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Only favourite rows (ISFAVIOURT=1) of the category come back. Each one is made live and
     * unpurchased, then moved under PARENTID. Non-favourite rows stay as they were.
     */
    public boolean RefillList(int CATID,String PARENTID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_6, 0);
        contentValues.put(COL_7, 0);
        contentValues.put(COL_10, PARENTID);
        int result =  db.update(TABLE_NAME, contentValues, "CATID=" + CATID+" "+"AND "+COL_9 + "=1", null);
        Log.d("UPDATEITEMSLIST","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Sets PASSWORD back to "0", undoing DeleteClass for matching rows. CLASS is bound as a
     * string, so 4 is compared as "4".
     */
    public boolean RefillClasses(int CLASS) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SECOND_COL_4,"0");
        // A class row keeps its category id in EMAIL (see insertClass).
        int result =  db.update(SECOND_TABLE_NAME, contentValues, SECOND_COL_3+"=?", new String[]{String.valueOf(CLASS)});
        Log.d("UPDATEITEMSLIST","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Revives one item by ID and resets it to unpurchased. Its favourite flag and PARENTID stay as
     * they were.
     */
    public boolean RestoreSingleItem(String POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_6, 0);
        contentValues.put(COL_7, 0);
        int result =  db.update(TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Soft-deletes a class row by writing "1" to PASSWORD. Its items are marked separately by
     * DeleteClassItems.
     */
    public boolean DeleteClass(String POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SECOND_COL_4, "1");
        int result =  db.update(SECOND_TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Soft-deletes every item under the given PARENTID.
     */
    public boolean DeleteClassItems(String PARENTID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_6, 1);
        int result =  db.update(TABLE_NAME, contentValues, "PARENTID=" + PARENTID, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * COL_2 and SECOND_COL_2 are both "NAME", so this renames the user_table row with that ID.
     */
    public boolean EditClassItems(String position,String SNAME) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,SNAME);
        int result =  db.update(SECOND_TABLE_NAME, contentValues, "ID=" + position, null);
        Log.d("EDIT","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * True when any row has this PARENTID, soft-deleted rows included, so a parent whose items are
     * all deleted still returns true.
     */
    public boolean CheckItemCOubt(String PARENTID){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor getUnmarked = db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE PARENTID="+PARENTID,null);
        Log.d("TOTAL","RESULT"+getUnmarked.getCount());
        int count = getUnmarked.getCount();
        getUnmarked.close();
        if(count>0){
            return true;
        }
        else
        return false;
    }
    /**
     * Marks a task completed. Nothing here sets it back to 0.
     */
    public boolean UpdateTask(String POSITION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(THIRD_COL_7, 1);
        int result =  db.update(THIRD_TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Soft-deletes a task through its ISDELETED flag. The row stays and is still returned by
     * getAllTasks and the Macth queries.
     */
    public boolean  DELETTask(String POSITION){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(THIRD_COL_8, 1);
        int result =  db.update(THIRD_TABLE_NAME, contentValues, "ID=" + POSITION, null);
        Log.d("DELETE","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }
    /**
     * Leaves DETAILS, the flags and notification_typee unchanged.
     */
    public boolean EditTasks(String position,String title,String date,String time,String priority) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(THIRD_COL_2,title);
        contentValues.put(THIRD_COL_4,date);
        contentValues.put(THIRD_COL_5,time);
        contentValues.put(THIRD_COL_6,priority);
        int result =  db.update(THIRD_TABLE_NAME, contentValues, "ID=" + position, null);
        Log.d("TASKS_EDIT","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;
    }

    /**
     * Replaces only the DATE of one task and returns false when the ID matches no row.
     */
    public boolean  UpdateDate(int position,String date){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(THIRD_COL_4,date);
        int result =  db.update(THIRD_TABLE_NAME, contentValues, "ID=" + position, null);
        Log.d("UPDATED","is"+result);
        if(result==0){
            return false;
        }
        else
            return true;


    }
    /**
     * The logged query quotes the ID while the executed one does not. Both find the same row
     * because ID is an INTEGER primary key.
     */
    public Cursor MacthId(int ID){
        SQLiteDatabase db = this.getWritableDatabase();
        String query="SELECT * FROM "+ THIRD_TABLE_NAME +" WHERE ID="+"'"+ID+"'";
        Log.d("COMPARE","QUERY : "+query);
        Cursor res = db.rawQuery("SELECT * FROM "+THIRD_TABLE_NAME +" WHERE ID="+ID, null);
        return res;

    }

    /**
     * Removes every class and user row. Closing afterwards means the next call reopens the
     * database.
     */
    public void deleteClassTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from "+SECOND_TABLE_NAME;
        db.execSQL(query);

        db.close();
    }
    /**
     * Removes every list item, soft-deleted or not, and closes the connection.
     */
    public void deleteItemTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from "+TABLE_NAME;
        db.execSQL(query);

        db.close();
    }


    /**
     * Returns false only when insert reports -1. CAT_ID is stored as text.
     */
    public boolean insertAvailableItem(String ITEM_NAME_ENG,String ITEM_NAME_NL,String ITEM_NAME_DE,String CAT_NAME_ENG,String CAT_NAME_NL,String CAT_NAME_DE,String CAT_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AVAILABLE_NAME_E,ITEM_NAME_ENG);
        contentValues.put(AVAILABLE_NAME_NL,ITEM_NAME_NL);
        contentValues.put(AVAILABLE_NAME_DE,ITEM_NAME_DE);
        contentValues.put(AVAILABLE_3,CAT_NAME_ENG);
        contentValues.put(AVAILABLE_5,CAT_NAME_NL);
        contentValues.put(AVAILABLE_6,CAT_NAME_DE);
        contentValues.put(AVAILABLE_4,CAT_ID);
        long result = db.insert(AVAILABLE_TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns the whole catalogue, and the caller must close the cursor.
     */
    public Cursor getAllAvailableItem() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+AVAILABLE_TABLE_NAME,null);
        Log.d("SAVED","DATA"+res);
        return res;
    }

    /**
     * Empties the catalogue table and closes the connection. The other tables are untouched.
     */
    public void deleteAllRows(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + AVAILABLE_TABLE_NAME);
        db.close();
    }
}
