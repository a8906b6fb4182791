/*
 * Turns epoch-millisecond timestamps into display strings, each method building its own
 * SimpleDateFormat in the default time zone and locale; generateStringByTime picks a relative
 * "minutes or hours ago" label for recent times and falls back to getShortTime for older ones.
 */
package legend.nestlesprite.middlecartoon.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {


    /**
     * 获取短模式：例如2015-08-10
     */
    public static String getShortTime(long date){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date dt = new Date(date);

        return sdf.format(dt);  // 把date类型的时间转换为string
    }

    /**
     * 获取长模式：例如2015-08-10  10:23
     */
    public static String getLongTime(long date){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

        Date dt = new Date(date);

        return sdf.format(dt);  // 把date类型的时间转换为string
    }

    /**
     * 将时间转换为XXXX年XX月XX日
     */
    public static String chineseTime(long date){


        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");


        Date dt = new Date(date);

        return sdf.format(dt);  // 把date类型的时间转换为string
    }


    /**
     * 获取日期：将时间转换为yyyyMMdd的形式（无分隔符）
     */
    public static int timeNoDivider(long date){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");


        Date dt = new Date(date);

        String sDateTime = sdf.format(dt);  // 把date类型的时间转换为string
        // A four-digit year yields at most 99991231, which fits in an int, and the numbers order
        // the same way as the dates.
        return Integer.parseInt(sDateTime);
    }


    //多久之前
    public static String generateStringByTime(long time) {
        long ct = System.currentTimeMillis();
        // A time in the future makes tt negative, so it lands in the first branch as just
        // published.
        long tt = ct - time;
        if (tt < 1000 * 60) {
            return "刚刚发布";
        }
        if (tt < 1000 * 60 * 60) {
            // Integer division truncates: 150000 ms gives 150000/60/1000 = 2, producing "2分钟前".
            return tt / 60 / 1000 + "分钟前";
        } else if (tt < 1000 * 60 * 60 * 24) {
            return tt / 60 / 60 / 1000 + "小时前";
        } else {
            // At 24 hours or more only the date is shown, e.g. 2015-08-10.
            return getShortTime(time);
        }
    }

    public static String yearAndMonth(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date dt = new Date(time);
        return sdf.format(dt);
    }
}
