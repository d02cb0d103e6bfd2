package com.lannenix.yesssbadgereader.app.dto;

import java.util.ArrayList;

/**
 * Visitor info details.
 */
public class VisitorInfoDto{

    /**
     * The Id.
     */
    public int Id;
    /**
     * The Company.
     */
    public String Company;
    /**
     * The Email.
     */
    public String Email;
    /**
     * The Address.
     */
    public String Address;
    /**
     * The Telephone.
     */
    public String Telephone;
    /**
     * The Main activity.
     */
    public String MainActivity;
    /**
     * The Company trade type.
     */
    public String CompanyTradeType;
    /**
     * The Name.
     */
    public String Name;
    /**
     * The Branch.
     */
    public String Branch;
    /**
     * The Main activity detail id.
     */
    public ArrayList<Integer> MainActivityDetailId;
    /**
     * The Age group id.
     */
    public int AgeGroupId;
    /**
     * The User name.
     */
    public String UserName;
    /**
     * The Age group.
     */
    public String AgeGroup;
    /**
     * The Title.
     */
    public String Title;
    /**
     * The Employee size.
     */
    public String EmployeeSize;
    /**
     * The Main activity id.
     */
    public int MainActivityId;
    /**
     * The City.
     */
    public String City;
    /**
     * The Branch id.
     */
    public int BranchId;
    /**
     * The Postcode.
     */
    public String Postcode;
    /**
     * The Mobile.
     */
    public String Mobile;
    /**
     * The Role id.
     */
    public int RoleId;
    /**
     * The Employee size id.
     */
    public int EmployeeSizeId;
    /**
     * The Role.
     */
    public String Role;
    /**
     * The Other company trade type.
     */
    public String OtherCompanyTradeType;
    /**
     * The Other role.
     */
    public String OtherRole;
    /**
     * The Additional.
     */
    public String Additional;
    /**
     * The Company trade type id.
     */
    public int CompanyTradeTypeId;
    /**
     * The Main activity detail.
     */
    public ArrayList<String> MainActivityDetail;
    /**
     * The Country.
     */
    public String Country;
    /**
     * The Last name.
     */
    public String LastName;
    /**
     * The Title id.
     */
    public int TitleId;

}
