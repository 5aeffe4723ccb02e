/*
 * Checks that GroupInfo writes users and email entries under a groupInfo element, with one user
 * per id.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.jdom.Element;
import org.junit.Test;

public class GroupInfoTest {

    @Test
    public void membersAreWrittenAsXml() {
        GroupInfo info = new GroupInfo();
        info.addUser("ann", new BigDecimal(7));
        // A second user with the same id 7 is not written, so only the first name added appears.
        info.addUser("ann again", new BigDecimal(7));
        info.addEmailInfo("team@example.com", "en");
        Element root = new Element("result");
        info.toXML(root);

        Element group = root.getChild("groupInfo");
        assertEquals(1, group.getChildren("userInfo").size());
        Element user = group.getChild("userInfo");
        assertEquals("ann", user.getChildText("userName"));
        assertEquals("7", user.getChildText("userId"));
        assertEquals("team@example.com", group.getChild("emailInfo").getChildText("email"));
        assertTrue(info.containsEmailInfo("team@example.com"));
    }
}
