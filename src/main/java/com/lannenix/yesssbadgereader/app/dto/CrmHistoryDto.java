/*
 * @Parcel lets CrmHistoryDto$$Parcelable send these three fields through a Parcel.
 */
package com.lannenix.yesssbadgereader.app.dto;

import org.parceler.Parcel;

@Parcel
public class CrmHistoryDto {

    public String UserId;
    public String Name;
    public String Company;
}
