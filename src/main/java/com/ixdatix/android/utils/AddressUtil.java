/*
 * Loads a three-level province/city/district table from a JSON asset into three parallel static
 * lists, then answers lookups by code or by name. Province i in sheng lines up with city list i in
 * shi and with district lists i in qu, so every lookup walks the same indices i, j, k. The getters
 * that take a Context fill the lists on first use. getProvince, getCity and getDistrict only read
 * the lists and need init to have run first.
 */
package com.ixdatix.android.utils;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.ixdatix.android.model.CodeNameModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AddressUtil {
    /**
     * Provinces in file order. The field stays null until init runs, which is how the lazy getters
     * detect first use.
     */
    private static ArrayList<CodeNameModel> sheng ;
    /**
     * One city list per province, at the same index as the province in sheng.
     */
    private static ArrayList<ArrayList<CodeNameModel>> shi;
    /**
     * District lists per province per city; qu.get(i).get(j) holds the districts of city j in
     * province i.
     */
    private static ArrayList<ArrayList<ArrayList<CodeNameModel>>> qu ;

    /**
     * 从assets中的city.data-3.json读取省、市、区三级数据
     */
    public static void init(Context context) {
        // The lists are created fresh on each call, so a second init rebuilds the data instead of
        // appending duplicates. They are assigned before the read, so a failed read leaves them
        // non-null but possibly partial, and the lazy getters will not retry.
        sheng = new ArrayList<>();
        shi = new ArrayList<>();
        qu = new ArrayList<>();
        try {
            InputStream is = context.getResources().getAssets().open("city.data-3.json");
            // available() is taken as the full asset size, and the single read below relies on it
            // filling the whole buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "utf8");
            // Each top-level entry is a map with "value" as the code, "text" as the name and an
            // optional "children" list of entries with the same shape.
            List<LinkedHashMap> cityListFrist = GsonUtils.parseDataToList(text);
            for (LinkedHashMap<String, Object> linkedHashMap1 : cityListFrist) {
                sheng.add(new CodeNameModel(linkedHashMap1.get("value")
                        .toString(), linkedHashMap1.get("text").toString()));

                // Both lists are built even when a province has no children, so shi and qu still
                // get an empty entry and stay index-aligned with sheng.
                ArrayList<CodeNameModel> vos = new ArrayList<CodeNameModel>();
                ArrayList<ArrayList<CodeNameModel>> arrayLists = new ArrayList<>();
                if (linkedHashMap1.get("children") != null) {


                    // Nested entries come back as Gson LinkedTreeMap instances, which is why this
                    // cast differs from the LinkedHashMap used at the top level.
                    List<LinkedTreeMap> cityListSecond = (List<LinkedTreeMap>) linkedHashMap1.get("children");

                    for (LinkedTreeMap<String, Object> linkedHashMap2 : cityListSecond) {
                        vos.add(new CodeNameModel(linkedHashMap2.get("value")
                                .toString(), linkedHashMap2.get("text").toString()));


                        if (linkedHashMap2.get("children") != null) {
                            List<LinkedTreeMap> cityListThird = (List<LinkedTreeMap>) linkedHashMap2.get("children");
                            ArrayList<CodeNameModel> vos1 = new ArrayList<CodeNameModel>();
                            for (LinkedTreeMap<String, Object> linkedHashMap3 : cityListThird) {
                                vos1.add(new CodeNameModel(linkedHashMap3.get("value")
                                        .toString(), linkedHashMap3.get("text").toString()));
                            }
                            arrayLists.add(vos1);
                        }else {
                            // 没有区县时用空项占位，保持与市列表下标对应
                            ArrayList<CodeNameModel> nomerl = new ArrayList<CodeNameModel>();
                            // With this placeholder, a city without districts gives callers a
                            // one-item list whose code and name are empty, not an empty list.
                            nomerl.add(new CodeNameModel("",""));
                            arrayLists.add(nomerl);
                        }
                    }
                }

                shi.add(vos);

                qu.add(arrayLists);
            }
        } catch (Exception e) {
            // Errors are only printed, so callers get whatever was filled in before the failure.
            e.printStackTrace();
        }
    }



    /**
     * Returns the shared list itself, so a caller that changes it affects every later lookup.
     */
    public static ArrayList<CodeNameModel> getProvinces(Context context) {
        if (sheng == null){
            init(context);
        }
        return sheng;
    }

    public static ArrayList<ArrayList<CodeNameModel>> getCitys(Context context) {
        if (shi == null){
            init(context);
        }
        return shi;
    }

    public static ArrayList<ArrayList<ArrayList<CodeNameModel>>> getDistricts(Context context) {
        if (qu == null){
            init(context);
        }
        return qu;
    }

    /**
     * Linear scan by code that returns null when no province matches.
     */
    public static CodeNameModel getProvince(String province_id) {
        for (int i = 0;i<sheng.size();i++){
            if (sheng.get(i).code.equals(province_id)){
                return sheng.get(i);
            }
        }
        return null;
    }

    /**
     * The city code is searched only inside the matching province, so a valid city code paired
     * with the wrong province returns null.
     */
    public static CodeNameModel getCity(String province_id,String city_id) {
        for (int i = 0;i<sheng.size();i++){
            if (sheng.get(i).code.equals(province_id)){
                ArrayList<CodeNameModel> shis = shi.get(i);
                for (int j = 0;j<shis.size();j++){
                    if (shis.get(j).code.equals(city_id)){
                        return shis.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Example: if the province is at index 2 and the city at index 5, only qu.get(2).get(5) is
     * searched.
     */
    public static CodeNameModel getDistrict(String province_id,String city_id,String district_id) {
        for (int i = 0;i<sheng.size();i++){
            if (sheng.get(i).code.equals(province_id)){
                ArrayList<CodeNameModel> shis = shi.get(i);
                for (int j = 0;j<shis.size();j++){
                    if (shis.get(j).code.equals(city_id)){
                        ArrayList<CodeNameModel> qus = qu.get(i).get(j);
                        for (int k = 0;k<qus.size();k++){
                            if (qus.get(k).code.equals(district_id)){
                                return qus.get(k);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a new copy of the district list, so callers may modify it. Returns null when the
     * province or city code is not found, or when an exception occurs.
     */
    public static List<CodeNameModel> getDistructListByProviceIdAndCityId(Context context,String provinceId,String cityId){
        ArrayList<CodeNameModel> arrayList = new ArrayList<>();
        if (sheng == null){
            init(context);
        }
        try {
            for (int i = 0;i<sheng.size();i++){
                if (sheng.get(i).code.equals(provinceId)) {
                    ArrayList<CodeNameModel> citys = shi.get(i);
                    for (int j = 0; j < citys.size(); j++) {
                        if (citys.get(j).code.equals(cityId)) {
                            arrayList.addAll(qu.get(i).get(j));
                            return arrayList;
                        }
                    }
                }

            }
        }catch (Exception e){
            return null;
        }
        return null;

    }

    /**
     * Flattens the cities of all provinces into one new list in province order. On an exception it
     * returns null rather than a partial list.
     */
    public static ArrayList<CodeNameModel> getCityList(Context context) {
        ArrayList<CodeNameModel> citys = new ArrayList<>();

        if (sheng == null) {
            init(context);
        }
        try {
            for (int i = 0; i < sheng.size(); i++) {
                citys.addAll(shi.get(i));
            }
        }catch (Exception e){
            return null;
        }
        return citys;
    }

    /**
     * The first exact name match wins, so a name that appears in several provinces resolves to the
     * earliest province.
     */
    public static String getCityCodeByName(Context context,String cityName){
        if (shi ==null){
            init(context);
        }
        try {
            for (int i = 0;i<shi.size();i++){
                for (CodeNameModel codeNameModel: shi.get(i) ) {
                    if (codeNameModel.name.equals(cityName)){
                        return codeNameModel.code;
                    }
                }
            }
        }catch (Exception e){return null;}

        return null;
    }

    /**
     * Maps a city code back to its province by finding the province whose city list contains it.
     * Returns null if no list contains it.
     */
    public static String getPrivinceIdByCityId(Context context,String cityId){
        if (sheng == null){
            init(context);
        }
        try{
            for (int i = 0;i<sheng.size();i++){
                ArrayList<CodeNameModel> citys = shi.get(i);
                for (int j = 0; j < citys.size(); j++) {
                    if (citys.get(j).code.equals(cityId)){
                        return sheng.get(i).code;
                    }
                }
            }
        }catch (Exception e){return null;}

        return null;
    }
}
