/*
 * Checks that an engine token, built from an instance id, a token id and a location, is written as
 * XML with one child element per part. It also checks that the token survives Java serialization
 * with equal value and hash code, and that tokens differing only in token id are not equal.
 */
package com.alvilin.bpd.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alvilin.bpd.runtime.engine.BPDToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

import org.jdom.Element;
import org.junit.Test;

/**
 * The payloads the process engine passes to its clients.
 */
public class EnginePayloadsTest
{
    @Test
    public void tokenIsWrittenAsXmlAndKeepsItsIdentityAcrossSerialization() throws Exception
    {
        // The null location is written as an empty "locationId" element, and the instance id 42 is
        // written as "BpmnInstanceId(42)".
        BPDToken token = new BPDToken(new BPDInstanceId(new BigDecimal(42)), "t1", null);
        Element xml = token.toXML();
        assertEquals("BpmnInstanceId(42)", xml.getChildText("bpmnInstanceId"));
        assertEquals("t1", xml.getChildText("tokenId"));
        assertEquals("", xml.getChildText("locationId"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(token);
        out.close();
        // The copy is a new object, yet equals and hashCode match the original, so identity rests
        // on the token's values.
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(token, copy);
        assertEquals(token.hashCode(), copy.hashCode());
        // Only the token id differs here ("t2" instead of "t1"), and that alone makes the tokens
        // unequal.
        assertNotEquals(token, new BPDToken(new BPDInstanceId(new BigDecimal(42)), "t2", null));
    }
}
