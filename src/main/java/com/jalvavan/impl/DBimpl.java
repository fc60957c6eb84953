/*
 * Reads SMS messages from the device inbox content provider and turns each row into a Msg holding
 * the address, body, date and thread_id. readSMS and readSMSAll return the whole inbox, smsList
 * fetches one message per hard-coded sender through selectFirst, and selectSMS returns a single
 * conversation by thread. readSMS, readSMSAll and smsList sort their results newest first with the
 * inner Rank comparator, while selectSMS leaves provider order. Each query method closes its
 * cursor before it returns.
 */
package com.jalvavan.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.jalvavan.bean.Msg;
import com.zw.sms.toolkit.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DBimpl{
    public static String[] keys = {"code1","code2","code3","code4","code5"};
    /**
     * Every query here targets this inbox URI, so changing it redirects all of the reader methods,
     * smsList included through selectFirst.
     */
    public String uri= "content://sms/inbox";
    /**
     * The local st variables in selectFirst and selectSMS shadow this field, so those queries do
     * not use this filter.
     */
    String st="address = '10086'";
    
    /**
     * Returns the preference stored under "number"; the context argument is not used.
     */
    public  String selectCode(Context context) {
        return PreferencesUtils.getStringByTargetKey("number");
    }
    
    
    /**
     * Asks only for the listed columns, with the provider sorting by date descending, then sorts
     * again with Rank, which also puts the newest first. The Msg id is the conversation thread_id,
     * not the row _id.
     */
    public List<Msg> readSMS(Context context){
        List<Msg> list = new ArrayList<Msg>();
        String [] projection = new String[]{"_id","address","person","body","date","type","thread_id"};
        ContentResolver resolver = context.getContentResolver();
        Cursor cur = resolver.query(Uri.parse(uri), projection, null, null, " date desc");
        while(cur.moveToNext()){
         String addr = cur.getString(cur.getColumnIndex("address"));
         long datetime = cur.getLong(cur.getColumnIndex("date"));
         String content = cur.getString(cur.getColumnIndex("body"));
         int id = cur.getInt(cur.getColumnIndex("thread_id"));
         Msg msg = new Msg();
         msg.setNum(addr);
         msg.setContent(content);
         msg.setDate(datetime);
         msg.setId(id);
         list.add(msg);
        }
        cur.close();
        Collections.sort(list, new Rank());
        return list;
    }
    
    public  List<Msg>  smsList(Context context){
            List<Msg> list = new ArrayList<Msg>();
            // Each code adds exactly one Msg, an empty one if that sender has no messages, so the
            // list length always equals code.length.
            String [] code = new String []{"10086"};
            for(int i=0;i<code.length;i++){
                 list.add(selectFirst(context,code[i]));
            }
            Collections.sort(list, new Rank());
            return list;
    }
    
    
    /**
     * The address is passed as a bound argument, and no sort order is given, so the row
     * moveToFirst lands on depends on the provider's default order. When no row matches, the
     * caller gets a new Msg with no fields set rather than null. The number comes from the
     * argument, not from the row.
     */
    public  Msg selectFirst(Context context,String cd){
        String st = "address = ?";
        ContentResolver resolver = context.getContentResolver();
        Cursor cur = resolver.query(Uri.parse(uri), null, st, new String[]{cd}, null);
        Msg msg = new Msg();
        if(cur.moveToFirst()){
        String content = cur.getString(cur.getColumnIndex("body"));
        long datetime = cur.getLong(cur.getColumnIndex("date"));
        int id = cur.getInt(cur.getColumnIndex("thread_id"));
        msg.setNum(cd);
        msg.setContent(content);
        msg.setDate(datetime);
        msg.setId(id);
        }
        cur.close();
        return msg;
    }
    
    public  List<Msg> selectSMS(Context context,int thread_id){
        // Rows come back in provider order; unlike the other list readers, this method does not
        // apply Rank.
        String st = "thread_id = "+thread_id;
        ContentResolver resolver = context.getContentResolver();
        Cursor cur = resolver.query(Uri.parse(uri), null, st, null, null);
        List<Msg> list = new ArrayList<Msg>();
        while(cur.moveToNext()){
            String addr = cur.getString(cur.getColumnIndex("address"));
            long datetime = cur.getLong(cur.getColumnIndex("date"));
            String content = cur.getString(cur.getColumnIndex("body"));
            int id = cur.getInt(cur.getColumnIndex("thread_id"));
            Msg msg = new Msg();
            msg.setNum(addr);
            msg.setContent(content);
            msg.setDate(datetime);
            msg.setId(id);
            list.add(msg);
           }
           cur.close();
           return list;
    }
    
    public List<Msg> readSMSAll(Context context){
        List<Msg> list = new ArrayList<Msg>();
        ContentResolver resolver = context.getContentResolver();
        // Asks for all columns with no selection or sort, orders the results newest first with
        // Rank, and writes each address to the log under tag "jnk".
        Cursor cur = resolver.query(Uri.parse(uri), null, null, null, null);
        while(cur.moveToNext()){
         String addr = cur.getString(cur.getColumnIndex("address"));
         long datetime = cur.getLong(cur.getColumnIndex("date"));
         String content = cur.getString(cur.getColumnIndex("body"));
         int id = cur.getInt(cur.getColumnIndex("thread_id"));
         Log.i("jnk", "号码是："+addr);
        Msg msg = new Msg();
         msg.setNum(addr);
         msg.setContent(content);
         msg.setDate(datetime);
         msg.setId(id);
         list.add(msg);
        }
        cur.close();
        Collections.sort(list, new Rank());
        return list;
    }
    
    /**
     * Orders messages newest date first. Equal dates compare as 0.
     */
    public class Rank implements Comparator{

            @Override
            public int compare(Object o1, Object o2) {
                
                // Rank is a raw Comparator, so any element that is not a Msg throws
                // ClassCastException at these casts.
                Msg ms1 = (Msg)o1;
                Msg ms2 = (Msg)o2;
                
                // Compares the long dates directly instead of subtracting them, so no int cast of
                // the difference can overflow. For example, dates 200 and 100 give -1, which puts
                // 200 first.
                if(ms1.getDate()>ms2.getDate()){
                    return -1;
                }else if(ms1.getDate()<ms2.getDate()){
                    return 1;
                }else{
                    return 0;
                }
            }
            
    }
    
}
