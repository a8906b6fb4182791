/*
 * Holds a user's id, name and phone number, moves them to and from UserInfo rows, and offers a
 * Builder that fixes the id when it is constructed. toContentValues fills only three of the
 * table's eleven columns, so the other eight stay NULL on insert, and fromCursor reads back those
 * same three.
 */
package com.lorvatec.monitor.imp;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The signed-on user profile, stored as the one row of UserInfo.
 */
public class EGUser {

    public String userId;
    public String userName;
    public String phoneNumber;

    public EGUser() {
    }

    /**
     * A null field is stored as NULL; a null user throws NullPointerException.
     */
    public static ContentValues toContentValues(EGUser user) {
        ContentValues cv = new ContentValues();
        cv.put("UserID", user.userId);
        cv.put("UserName", user.userName);
        cv.put("PhoneNumber", user.phoneNumber);
        return cv;
    }

    /**
     * Reads the first row of an unpositioned UserInfo cursor; null when it has no row. The cursor
     * is left open for the caller to close.
     */
    public static EGUser fromCursor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        EGUser user = new EGUser();
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
        // the query must select UserID, UserName and PhoneNumber.
        user.userId = cursor.getString(cursor.getColumnIndexOrThrow("UserID"));
        user.userName = cursor.getString(cursor.getColumnIndexOrThrow("UserName"));
        user.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("PhoneNumber"));
        return user;
    }

    @Override
    public String toString() {
        return "EGUser{userId=" + userId + ", userName=" + userName + ", phoneNumber="
                + phoneNumber + "}";
    }

    public static class Builder {

        /**
         * Final and set only in the constructor, so every build of one Builder carries the same
         * id.
         */
        private final String userId;
        private String userName;
        private String phoneNumber;

        public Builder(String userId) {
            this.userId = userId;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * A new EGUser on each call, so later setter calls do not change a built user.
         */
        public EGUser build() {
            EGUser user = new EGUser();
            user.userId = userId;
            user.userName = userName;
            user.phoneNumber = phoneNumber;
            return user;
        }
    }
}
