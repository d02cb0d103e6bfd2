/*
 * Declares no methods, so implementers need provide nothing.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IAcceptSupplierRequestService {

}
