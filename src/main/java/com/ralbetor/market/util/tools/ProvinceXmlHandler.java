/*
 * SAX handler that builds a province list during parsing. Each province element starts a new model
 * with an empty city list, and each later city element is added to the most recent province. Call
 * getProvinces after parsing finishes.
 */
package com.ralbetor.market.util.tools;

import com.ralbetor.market.entity.CityModel;
import com.ralbetor.market.entity.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/province_data.xml：&lt;province name="..."&gt;&lt;city name="..."/&gt;&lt;/province&gt;
 */
public class ProvinceXmlHandler extends DefaultHandler {

    private List<ProvinceModel> provinces = new ArrayList<>();
    private ProvinceModel province;

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            province = new ProvinceModel();
            province.name = attributes.getValue("name");
            province.cityList = new ArrayList<>();
            provinces.add(province);
        } else if ("city".equals(qName) && province != null) {
            CityModel city = new CityModel();
            city.name = attributes.getValue("name");
            province.cityList.add(city);
        }
    }
}
