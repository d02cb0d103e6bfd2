/*
 * Holds an integer id, a description, and a flag for free text, all as public fields.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class LookupDto {

    public int Id;
    public String Description;
    public boolean AllowFreeText;
}
