/*
 * Shows a date picker that writes the chosen day into a TextView as yyyy-MM-dd and never keeps a
 * day after today. The picker opens on the date already in the TextView, or on today if the text
 * is empty. compareTime parses both strings in that format and orders them, and a later pick is
 * replaced by today's date. The first chooseDisTime also caps the picker at the current time and
 * reports the final text to a listener; the second only updates the TextView.
 */
package com.galsatra.jianzhi.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelectDialog {

    public static void chooseDisTime(final TextView textView, final Context context, final onTimeSelectListener onTimeSelectListener) {
        Calendar c = Calendar.getInstance();
        String time = textView.getText().toString();
        //时间选择框只能选择当前时间以前的时间
        Date curDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final String curDateStr = format.format(curDate);
        if(!"".equals(time)) {
            try {
                // A text that fails to parse is only logged, and the calendar stays on the current
                // time, so the picker opens on today.
                c.setTime(format.parse(time));//初始化Calendar为给定日期
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            c.setTimeInMillis(System.currentTimeMillis());
        }

        //时间选择框
        DatePickerDialog date_picker_dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            // Makes each dialog's listener act only on its first onDateSet call, so the text is
            // set and the listener is notified at most once.
            boolean mFired = false;
            @Override
            public void onDateSet(DatePicker datePicker,int year, int month, int day) {
                if (!mFired) {
                    // DatePicker months start at 0, hence month+1. The unpadded string still
                    // parses, because SimpleDateFormat reads a numeric field whatever its digit
                    // count.
                    if (compareTime(year+"-"+(month+1)+"-"+day,curDateStr)>0){
                        textView.setText(curDateStr);
                    }else{
                        // Pads month and day to two digits: month index 2 with day 7 ends in
                        // -03-07, and index 10 with day 15 ends in -11-15. The first setText is
                        // overwritten when the day also needs padding.
                        if(month+1<10){
                            textView.setText(year+"-0"+(month+1)+"-"+day);
                            if(day < 10){
                                textView.setText(year+"-0"+(month+1)+"-0"+day);
                            }
                        }else{
                            if(day < 10){
                                textView.setText(year+"-"+(month+1)+"-0"+day);
                            }else{
                                textView.setText(year+"-"+(month+1)+"-"+day);
                            }
                        }
                    }
                    onTimeSelectListener.onSelectTime(textView.getText().toString());
                    mFired = true;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date_picker_dialog.setCanceledOnTouchOutside(false);
        // Limits the picker itself, while the compareTime check above still clamps the text.
        date_picker_dialog.getDatePicker().setMaxDate(new Date().getTime());  //只能选择过去的时间

        date_picker_dialog.show();

        //日期选择框部分代码结束
    }

    public interface onTimeSelectListener{
        public void  onSelectTime(String time);
    }


    /**
     * Same flow as the listener version, but no max date is set, so a future day can be picked and
     * is then replaced by today through the compareTime check.
     */
    public static void chooseDisTime(final TextView textView, final Context context, RelativeLayout rl_bg, int margin_t) {
        //时间选择框只能选择当前时间以前的时间
        Calendar c = Calendar.getInstance();
        String time = textView.getText().toString();
        Date curDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final String curDateStr = format.format(curDate);
        if(!"".equals(time)) {
            try {
                c.setTime(format.parse(time));//初始化Calendar为给定日期
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            c.setTimeInMillis(System.currentTimeMillis());
        }
        //时间选择框
        DatePickerDialog date_picker_dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            boolean mFired = false;
            @Override
            public void onDateSet(DatePicker datePicker,int year, int month, int day) {
                if (!mFired) {
                    if (compareTime(year+"-"+(month+1)+"-"+day,curDateStr)>0){
                        textView.setText(curDateStr);
                    }else{
                        if(month+1<10){
                            textView.setText(year+"-0"+(month+1)+"-"+day);
                            if(day < 10){
                                textView.setText(year+"-0"+(month+1)+"-0"+day);
                            }
                        }else{
                            if(day < 10){
                                textView.setText(year+"-"+(month+1)+"-0"+day);
                            }else{
                                textView.setText(year+"-"+(month+1)+"-"+day);
                            }
                        }
                    }
                    mFired = true;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date_picker_dialog.setCanceledOnTouchOutside(false);
        date_picker_dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        date_picker_dialog.show();
        //日期选择框部分代码结束
    }

    // 时间比较方法
    public static int compareTime(String first, String second) {
        // if first > second
        // return greater than zero
        // else
        // return less than or equal to zero
        long result = 0;
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(sdf.parse(first));
            c2.setTime(sdf.parse(second));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both strings parse to the start of their day, so Calendar.compareTo returns -1, 0 or 1
        // by day alone. A string that fails to parse leaves its calendar at the current instant.
        result = c1.compareTo(c2);
        return (int) result;
    }
}
