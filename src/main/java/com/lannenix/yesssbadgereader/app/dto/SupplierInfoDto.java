/*
 * Holds an id and company, phone, area, email and name strings, and keeps title and role each as
 * an integer id and as text, plus an other-role string.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class SupplierInfoDto  {

        public int Id;
        public String Company;
        public String Mobile;
        public String Telephone;
        public String Area;
        public String Email;
        public int TitleId;
        public String Title;
        public int RoleId;
        public String Role;
        public String OtherRole;
        public String FirstName;
        public String LastName;
        public String UserName;

}
