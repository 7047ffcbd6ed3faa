/*
 * Static, stateless helpers that read strings, numbers, colors, dimensions and arrays from a
 * Context's resources. They also check that text is alphanumeric, read an asset file into a String
 * and format money to two decimals.
 */
package com.galsatra.jianzhi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("Recycle")
public class ValuesUtil {

    /**String获取*/
    public static String getStringResources(Context context, int id){
        return context.getResources().getString(id);
    }

    /**int获取*/
    public static int getIntResources(Context context, int id){
        return context.getResources().getInteger(id);
    }

    /**Color获取*/
    @SuppressWarnings("deprecation")
    public static int getColorResources(Context context, int id){
        return context.getResources().getColor(id);
    }

    /**Dimension获取*/
    public static float getDimensResources(Context context,int id){
         return context.getResources().getDimension(id);
    }

    /**drawable获取*/
    public static TypedArray getDrawableArray(Context context, int id){
        // The caller owns the returned TypedArray and should recycle it; the class-level Recycle
        // lint suppression covers this.
        return context.getResources().obtainTypedArray(id);
    }

    /**字符串数组得到*/
    public static String[] getStringArray(Context context, int id){
        return context.getResources().getStringArray(id);
    }
    /**字符串list得到*/
    public static ArrayList<String> getStringArrayList(Context context,int id){
        String[] tempStringArray = getStringArray(context,id);
        ArrayList<String> tempList = new ArrayList<String>();
        for(String temp:tempStringArray){
            tempList.add(temp);
        }
        return tempList;
    }

    /**整型数组得到*/
    public static int[] getIntArray(Context context,int id){
        return context.getResources().getIntArray(id);
    }

    /**检测字符串是不是都是由英文和数字组成*/
    public static boolean isLetterDigit(String str) {
        String regex = "^[a-z0-9A-Z]+$";
        // The + needs at least one character, so an empty string returns false; only ASCII letters
        // and digits match.
        return str.matches(regex);
    }

    public static String readAssets(Context context, String name) {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            is = context.getAssets().open(name);
            // Reads 1024-byte chunks until read returns -1, holding the whole file in memory.
            byte[] bytes = new byte[1024];
            bos = new ByteArrayOutputStream();
            int len = -1;
            while ((len = is.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            is.close();
            bos.close();
            // Decodes the bytes with the platform default charset.
            return new String(bos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when opening or reading failed, so callers must handle null.
        return null;
    }
     /**金钱*/
    public static String formatMoneyStr(float money){
        DecimalFormat df = new DecimalFormat("#.00");
        // The pattern "#.00" drops the integer digit below one: 0.5 formats as ".50", which this
        // branch turns into "0.50", while 3.5 stays "3.50".
        if (df.format(money).startsWith(".")){
          return "0"+ df.format(money);
        }
        return df.format(money);
    }

}
