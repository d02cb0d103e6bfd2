/*
 * Mutable holder of visitor sign-up data in public string, int and list fields. The @Parcel
 * annotation lets SignUpVisitorDto$$Parcelable write and read every field in a fixed order.
 */
package com.lannenix.yesssbadgereader.app.dto;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class SignUpVisitorDto {

    public String Company;
    public String Email;
    public String Address;
    public String Telephone;
    public String MainActivity;
    public String CompanyTradeType;
    public String Name;
    public String Branch;
    /**
     * Both lists start empty rather than null, so a new instance parcels each list as a zero count
     * and reads it back as an empty list.
     */
    public ArrayList<Integer> MainAcitivityDetailId = new ArrayList<>();
    public String Password;
    public int AgeGroupId;
    public String UserName;
    public String AgeGroup;
    public String Title;
    public String EmployeeSize;
    public int MainActivityId;
    public String City;
    public int BranchId;
    public String Postcode;
    public String Mobile;
    public int RoleId;
    public int EmployeeSizeId;
    public String Role;
    public String OtherCompanyTradeType;
    public String OtherRole;
    public String Additional;
    public int CompanyTradeTypeId;
    public ArrayList<String> MainAcitivityDetail = new ArrayList<>();
    public String Country;
    public String LastName;
    public int TitleId;
}
