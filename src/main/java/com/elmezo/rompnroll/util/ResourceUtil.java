/*
 * Reads one entry of a string-array resource and returns an empty string instead of throwing.
 */
package com.elmezo.rompnroll.util;

import android.content.Context;

/**
 * Description：对res下资源的使用的工具类,减少做context.getResources
 */

public class ResourceUtil {
    public static String getResourceByIndex(Context context,int resourceId,int index){
        String[] arry=context.getResources().getStringArray(resourceId);
       // For a three-item array, index 3 or -1 gives "", as does any index on an empty array.
       return arry.length==0?"":index<0?"":index>arry.length-1?"":arry[index];
    }
}
