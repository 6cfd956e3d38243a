/*
 * Holds one task with title, details, date, time and priority as strings, completion and deletion
 * flags as ints, and an int notification type. All state is set through the single constructor and
 * changed through setters.
 */
package com.zenvavik.grocerry.groceryapp.Model.DataModels;

public class TasksModel {

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String Title;
    String Details;
    String Date;
    String Time;
    String Priority;
    int IsCompleted;
    int IsDeleted;
    String id;
    int notification_type;

    /**
     * The only constructor needs all nine values, with id first even though it is assigned after
     * the text fields. IsCompleted and IsDeleted are plain ints with no range check, and nothing
     * validates the date or time strings.
     */
    public TasksModel(String id, String title, String details, String date, String time, String priority, int isCompleted, int isDeleted,int notification_type)
    {
        Title = title;
        Details = details;
        Date = date;
        Time = time;
        Priority = priority;
        this.id = id;
        IsCompleted = isCompleted;
        IsDeleted = isDeleted;
        this.notification_type = notification_type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    /**
     * Returns the stored int unchanged; what its values mean is left to the callers.
     */
    public int getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        IsCompleted = isCompleted;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(int notification_type) {
        this.notification_type = notification_type;
    }
}
