/*
 * Holds company, phone, area, email, name and other-role strings, with title and role carried only
 * as integer ids.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class SupplierRequestAccessDto {

        public String Company;

        public String Mobile;

        public String Telephone;

        public String Area;

        public String Email;

        public int TitleId;

        public int RoleId;

        public String OtherRole;

        public String FirstName;

        public String LastName;

        public String UserName;
}
