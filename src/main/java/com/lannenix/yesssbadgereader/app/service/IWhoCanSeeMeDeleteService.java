/*
 * Declares deleting an entry by integer id, reporting through WhoCanSeeMeDeleteService's nested
 * interface.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IWhoCanSeeMeDeleteService {
    public void delete(int id, WhoCanSeeMeDeleteService.WhoCanSeeMeDeleteServiceInterface back);

}
