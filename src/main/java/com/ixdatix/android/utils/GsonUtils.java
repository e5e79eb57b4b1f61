/*
 * Turns JSON text into objects: a map, a list of maps, or an instance of a given class. Each call
 * builds a new default Gson and keeps no state.
 */
package com.ixdatix.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

public class GsonUtils {
	public static LinkedHashMap parseDataToMap(String data){
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		// The map type is raw, so Gson picks value types itself: {"a":1} maps "a" to the Double
		// 1.0.
		LinkedHashMap map = g.fromJson(data, new TypeToken<LinkedHashMap>() {
		}.getType());
		return map;
	}
    
    public static <T> T parseData(String data,Class<T> classes){
        GsonBuilder gb = new GsonBuilder();
    	Gson g = gb.create();
    	T t = g.fromJson(data,  classes);
    	return t;
    }
    
    public static List<LinkedHashMap> parseDataToList(String data){
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		List<LinkedHashMap> list = g.fromJson(data, new TypeToken<List<LinkedHashMap>>() {
		}.getType());
		return list;
	}
}
