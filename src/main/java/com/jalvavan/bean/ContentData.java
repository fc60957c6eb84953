/*
 * Keeps one shared instance, created when the class loads, whose message list callers read through
 * getContent and replace as a whole through setData.
 */
package com.jalvavan.bean;

import java.util.ArrayList;
import java.util.List;

public class ContentData { 
     static ContentData cd =new ContentData();
     List<Msg> list = new ArrayList<Msg>();
     private ContentData(){
         
     }
     
     public static ContentData getInterface(){
         return cd;
     }
     public List<Msg> getContent(){
         return list;
     }
     public void setData(List<Msg> l){
         this.list = l;
     }
     

}
