/*
 * Declares calls that post comments and help requests against a BigDecimal instance id and that
 * reply to or ignore a help request by its own id.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

/**
 * Comments and help requests on process instances.
 */
@DelegateBean(jndiConstant = "EJB_BPD_INSTANCE_COMMENT_API", remoteInterfaceName = "com.alvilin.server.ejb.api.BPDInstanceCommentAPIInterface")
public interface BPDInstanceCommentAPIDelegate extends AbstractDelegate {
    public void addComment(String commentBody, BigDecimal instanceId, boolean needAuthorizatonCheck) throws AlraNoException;
    public void addHelpRequest(String sendTo, String helpRequestBody, BigDecimal instanceId, boolean needAuthorizationCheck) throws AlraNoException;
    /**
     * Reply and ignore both take the help request id and a body text, and neither takes an
     * authorization flag.
     */
    public void replyHelpRequest(BigDecimal helpRequestId, String helpRequestBody) throws AlraNoException;
    public void ignoreHelpRequest(BigDecimal helpRequestId, String helpRequestBody) throws AlraNoException;
}
