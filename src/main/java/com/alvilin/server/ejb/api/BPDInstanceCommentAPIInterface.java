/*
 * Remote operations for comments and help requests on a process instance. They post a comment,
 * open a help request addressed to a sendTo value, and reply to or ignore a request by its
 * BigDecimal id.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDInstanceCommentAPI service.
 */
public interface BPDInstanceCommentAPIInterface extends EJBObject {
    public void addComment(String commentBody, BigDecimal instanceId, boolean needAuthorizatonCheck) throws RemoteException, AlraNoException;
    public void addHelpRequest(String sendTo, String helpRequestBody, BigDecimal instanceId, boolean needAuthorizationCheck) throws RemoteException, AlraNoException;
    /**
     * Reply and ignore address the help request by its own id, not the instance, and take no
     * authorization flag.
     */
    public void replyHelpRequest(BigDecimal helpRequestId, String helpRequestBody) throws RemoteException, AlraNoException;
    public void ignoreHelpRequest(BigDecimal helpRequestId, String helpRequestBody) throws RemoteException, AlraNoException;
}
