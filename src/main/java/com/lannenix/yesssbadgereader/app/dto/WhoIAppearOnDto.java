/*
 * Holds a contact name, a business card id and a contact company.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class WhoIAppearOnDto {

        public String ContactName;
        public int BusinessCardId;
        public String ContactCompany;
}
