/*
 * Loads provinces and their cities from the bundled asset province_data.xml into one eagerly
 * created shared instance. loadData parses the asset with SAX and ProvinceXmlHandler, then fills
 * the public fields, so it must run before they are read. The first province and its first city
 * become the defaults. Any failure is caught and printed, which can leave the fields only partly
 * filled.
 */
package com.ralbetor.market.cache;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralbetor.market.entity.CityModel;
import com.ralbetor.market.entity.ProvinceModel;
import com.ralbetor.market.util.tools.ProvinceXmlHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 省市区
 */

public class CityDataManager {

    /**
     * Maps each province name to its city names in XML order. Repeated loads add to this map, and
     * a duplicate province name overwrites the earlier entry.
     */
    public Map<String, String[]> cityMap = new HashMap<>();
    public String[] provinceNames;
    public String defaultProvince;
    public String defaultCity;

    private static CityDataManager instance = new CityDataManager();

    private CityDataManager() {
    }

    public static CityDataManager getInstance() {
        return instance;
    }


    public void loadData(Context context) {
        List<ProvinceModel> list = null;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputSource= assetManager.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            ProvinceXmlHandler handler = new ProvinceXmlHandler();
            parser.parse(inputSource, handler);
            inputSource.close();
            list = handler.getProvinces();

            if (list != null && !list.isEmpty()) {
                defaultProvince = list.get(0).name;
                List<CityModel> cityModels = list.get(0).cityList;
                if (cityModels != null && !cityModels.isEmpty()) {
                    defaultCity = cityModels.get(0).name;
                }
            }

            // 初始化provinceNames于cityMap
            provinceNames = new String[list.size()];
            // Provinces A with cities [x, y] give provinceNames [A] and cityMap {A=[x, y]}. A null
            // province list or city list throws, and the catch ends the loop.
            for (int i = 0; i < list.size(); i++) {
                provinceNames[i] = list.get(i).name;
                List<CityModel> cityList = list.get(i).cityList;
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityNames.length; j++) {
                    cityNames[j] = cityList.get(j).name;
                }
                cityMap.put(list.get(i).name, cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
