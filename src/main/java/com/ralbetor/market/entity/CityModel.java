/*
 * Serializable city entry holding only its name. toString prints it as CityModel [name=...].
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 城市实体类
 *
 */
public class CityModel implements Serializable{
    public String name;  //城市名字

    @Override
    public String toString() {
        return "CityModel [name=" + name + "]";
    }
}
