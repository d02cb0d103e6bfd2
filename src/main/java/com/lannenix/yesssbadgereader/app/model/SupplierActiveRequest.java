/*
 * Holds a supplier's account request: company, contact and name fields, role and area, creation
 * time and numeric Id. @Parcel with the public no-argument constructor lets Parceler wrap it.
 */
package com.lannenix.yesssbadgereader.app.model;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class SupplierActiveRequest {

  public String Company;
  public String Email;
  public String UserName;
  public String Telephone;
  public String FirstName;
  public String Title;
  public String Mobile;
  public Date Created;
  public String Role;
  public String Area;
  public String OtherRole;
  public int Id;
  public String LastName;

  public SupplierActiveRequest() {
  }
}
