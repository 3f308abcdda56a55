/*
 * Serializable banner record with public fields for id, title, type, two long timestamps, link,
 * image and view count, and no methods.
 */
package com.dorderel.gaodeditu.data.entity;

import java.io.Serializable;

public class Banner implements Serializable {


    public int id;
    public String title;
    public String type;
    public long create_time;
    public long update_time;
    public String link;
    public String image;
    public int view_count;
}
