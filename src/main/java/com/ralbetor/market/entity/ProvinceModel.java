/*
 * A plain holder of a province name and its city list, kept in public fields.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省份实体类
 */
public class ProvinceModel implements Serializable {
    public String name;  //省份名字
    public List<CityModel> cityList;  //城市列表
}
