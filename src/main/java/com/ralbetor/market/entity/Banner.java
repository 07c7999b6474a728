/*
 * Serializable banner with an image, an alternate image and a target link.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class Banner implements Serializable {
    public String image;
    public String image_new;
    public String target_url;
}
