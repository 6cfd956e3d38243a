/*
 * Exercises the local SQLite helper against a fresh database per test, so row ids start at 1 in
 * insertion order and the tests name rows by those ids. Deletes are soft: rows stay in the table
 * and only drop out of the per-category counts. A category shows its tick only while it has live
 * items and none of them is left to buy.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds a Milk row in category catId under list parentId. A purchased value of 1 marks it
     * bought, and 0 leaves it to buy.
     */
    private void item(String catId, int purchased, String parentId) {
        db.insertData("Milk", catId, "2026-12-17", "Milk", 0, purchased, "1", 0, parentId);
    }

    @Test
    public void tickMarkOnlyWhenEveryLiveItemIsBought() {
        // An empty category gives no tick.
        assertFalse(db.CheckTickMark("3"));
        item("3", 1, "1");
        item("3", 0, "1");
        assertFalse(db.CheckTickMark("3"));
        // TotalItemPurchased counts the live rows still to buy. Row 1 is bought and row 2 is not,
        // so the count is 1.
        assertEquals(1, db.TotalItemPurchased("3"));
        // UpdateItem marks row 2 bought, which leaves nothing to buy in category 3 and turns the
        // tick on. UpdateItemUncehck then puts row 1 back to be bought.
        assertTrue(db.UpdateItem("2"));
        assertTrue(db.CheckTickMark("3"));
        assertEquals(0, db.TotalItemPurchased("3"));
        assertTrue(db.UpdateItemUncehck("1"));
        assertEquals(1, db.TotalItemPurchased("3"));
    }

    @Test
    public void softDeletesKeepRowsAndLeaveCounts() {
        // Rows 1 and 2 are in category 4, under lists 7 and 8. Row 3 is in category 5, under list
        // 7.
        item("4", 0, "7");
        item("4", 0, "8");
        item("5", 0, "7");
        assertTrue(db.DeleteRow("1"));
        // No row has id 99, so nothing changes and the call reports false.
        assertFalse(db.DeleteRow("99"));
        // All three rows are still in the table after row 1 is deleted.
        assertEquals(3, db.getAllData().getCount());
        assertEquals(1, db.TotalItemPurchased("4"));
        assertEquals(1, db.TotalClassItemPurchased("4", "8"));
        // Deleting list 7's items removes row 3, the only live row of category 5.
        assertTrue(db.DeleteClassItems("7"));
        assertEquals(0, db.TotalItemPurchased("5"));
        assertTrue(db.CheckItemCOubt("7"));
        assertTrue(db.DeleteItemsCatregory(4));
        assertEquals(0, db.TotalItemPurchased("4"));
        // With no live items left, category 4 shows no tick, the same as an empty category.
        assertFalse(db.CheckTickMark("4"));
        assertTrue(db.RestoreSingleItem("2"));
        assertEquals(1, db.TotalItemPurchased("4"));
    }

    @Test
    public void refillBringsBackOnlyFavouritesUnderTheNewList() {
        // Tea and Jam differ only in the eighth argument. Only Tea, which has 1 there, is brought
        // back by the refill.
        db.insertData("Tea", "6", "d", "Tea", 1, 1, "1", 1, "2");
        db.insertData("Jam", "6", "d", "Jam", 1, 1, "1", 0, "2");
        // RefillList copies category 6's matching rows under list 9 and reports whether it found
        // any. Category 7 has none, so the next refill reports false.
        assertTrue(db.RefillList(6, "9"));
        assertEquals(1, db.TotalClassItemPurchased("6", "9"));
        assertFalse(db.RefillList(7, "9"));
        assertTrue(db.RemoveAllItemsFsaviourt(6));
        // Once the flags in category 6 are cleared nothing qualifies, so the refill reports false.
        assertFalse(db.RefillList(6, "3"));

        db.insertClass("Lidl", "6", "1");
        assertTrue(db.RefillClasses(6));
        Cursor list = db.getAllClasses();
        assertTrue(list.moveToFirst());
        // After RefillClasses, category 6's list reads "0" in its PASSWORD column.
        assertEquals("0", list.getString(list.getColumnIndex("PASSWORD")));
        assertFalse(db.RefillClasses(7));
    }

    @Test
    public void upgradeKeepsTheCatalogOfAnInstallThatHasIt() {
        Context context = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase cannot create the file in a missing directory, so the databases
        // folder is made first.
        context.getDatabasePath("Student.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Student.db"), null);
        old.execSQL("create table availableItems_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,ITEM_NAME_ENG TEXT,ITEM_NAME_NL TEXT,ITEM_NAME_DE TEXT,CAT_NAME_ENG TEXT,CAT_NAME_NL TEXT,CAT_NAME_DE TEXT,CAT_ID TEXT)");
        old.execSQL("insert into availableItems_table (ITEM_NAME_ENG) values ('Milk')");
        // Version 4 with a one-row catalog table matches an install that already has the catalog.
        // A count of 1 after the helper opens it shows that the existing rows are kept, not
        // replaced or added to.
        old.setVersion(4);
        old.close();
        assertEquals(1, new DatabaseHelper(context).getAllAvailableItem().getCount());
    }

    @Test
    public void tasksAreSoftDeletedAndEdited() {
        long id = db.InsertTask("Shop", "Milk", "17-12-2026", "10:30", "High", 0, 0, 6);
        assertTrue(db.EditTasks(String.valueOf(id), "Shop more", "18-12-2026", "11:00", "Low"));
        // DELETTask only flags the row: MacthId still finds it, with ISDELETED set to 1.
        assertTrue(db.DELETTask(String.valueOf(id)));
        Cursor task = db.MacthId((int) id);
        assertTrue(task.moveToFirst());
        assertEquals("Shop more", task.getString(task.getColumnIndex("TITLE")));
        // EditTasks leaves DETAILS as it was inserted.
        assertEquals("Milk", task.getString(task.getColumnIndex("DETAILS")));
        assertEquals(1, task.getInt(task.getColumnIndex("ISDELETED")));
        // MacthDateTime matches the edited date and time and still returns the flagged row.
        assertEquals(1, db.MacthDateTime("18-12-2026", "11:00").getCount());
    }
}
