/*
 * Contract for deleting a contact described by a DeleteContactDto, reporting via
 * DeleteContactServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.DeleteContactDto;

public interface IDeleteContactService {

    void delete(DeleteContactDto dto, DeleteContactService.DeleteContactServiceCallBack callBack);

}
