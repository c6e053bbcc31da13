/*
 * Loads a province and city list from the JSON string resource cityslist into two static tables.
 * init reads the "area0" array, each entry a [name, code] pair, into provinces, with row 0 holding
 * codes and row 1 names at the same index. It then looks up each province code under "area1" to
 * fill cityMap with that province's city names. init must run before either table is read; any
 * exception is caught and ignored, leaving provinces as a two-row array with null rows if parsing
 * fails early.
 */
package com.project.utils;

import android.content.Context;

import com.telteza.app.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:帮助类<br>
 */
public class CityUtils {

    public static String[][] provinces = null;

    public static HashMap<String, String[]> cityMap = new HashMap<String, String[]>();

    public final static void init(Context context) {
        try {
            String jsonStr = context.getString(R.string.cityslist);
            provinces = new String[2][];
            JSONObject obj = new JSONObject(jsonStr);
            JSONArray array = obj.getJSONArray("area0");
            String[] provinces_code = new String[array.length()];
            String[] provinces_name = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONArray arr = array.getJSONArray(i);
                provinces_code[i] = arr.getString(1);
                provinces_name[i] = arr.getString(0);
            }
            provinces[0] = provinces_code;
            provinces[1] = provinces_name;
            String jsonStrCitys = context.getString(R.string.cityslist);
            JSONObject objCitys = new JSONObject(jsonStrCitys);
            objCitys = objCitys.getJSONObject("area1");
            for (int i = 0; i < provinces_code.length; i++) {
                getCitys(objCitys, provinces_code[i]);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A code absent from area1 makes getJSONArray throw and is mapped to null. An empty array is
     * also mapped to null, because citys is only allocated when there are entries and the copy
     * loop then never runs.
     */
    private static void getCitys(JSONObject objCitys, String provinceCode) {
        try {
            JSONArray citysArray = objCitys.getJSONArray(provinceCode);
            String[] citys = null;
            if (citysArray != null && citysArray.length() > 0) {
                citys = new String[citysArray.length()];
            }
            for (int i = 0; i < citysArray.length(); i++) {
                citys[i] = citysArray.getJSONArray(i).getString(0);
            }
            cityMap.put(provinceCode, citys);
        } catch (Exception e) {
            cityMap.put(provinceCode, null);
        }
    }

}
