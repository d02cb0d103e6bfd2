/*
 * Plain holder for a customer's name and id, with its company's name and id.
 */
package com.lannenix.yesssbadgereader.app.model;

public class CustomerInformation {

  public String CustomerName;

  public int CustomerId;

  public int CompanyId;

  public String CompanyName;

  public CustomerInformation() {

  }
}
