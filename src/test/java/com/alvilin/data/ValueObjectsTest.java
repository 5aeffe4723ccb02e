/*
 * Checks several data holders on their own: critical-path due dates and rule paths, loading a
 * document's bytes from a file and writing them out again, lookups and XML rendering in the WSDL
 * type and service model, and naming a deployment package from a saved snapshot and server. Each
 * test builds the objects it needs. Only the last test depends on repository state, which it
 * creates through TestRepository before using the factories.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.core.TestRepository;
import com.alvilin.data.criticalpath.CPNode;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.ilog.ILOGRulesetData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWTypePropertyData;
import com.alvilin.data.wsdl.TWWSDLData;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.namespace.QName;

import static org.junit.Assert.*;

public class ValueObjectsTest {

    /**
     * The rule gives every test a fresh directory and removes it afterwards, so in.txt and out.txt
     * never clash between runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void criticalPathDueDateIsThatOfTheLastActivityWithADuration() {
        // The path is g1 then g2. Only the Review node has a duration (60); the Wait node leaves
        // it unset, so the Review node's due date is the expected answer.
        HashMap<String, CPNode> nodes = new HashMap<String, CPNode>();
        Calendar due = Calendar.getInstance();
        CPNode review = new CPNode("Review", "g1");
        review.type = CPNode.NODE_TYPE_ACTIVITY;
        review.duration = 60;
        review.dueDate = due;
        CPNode end = new CPNode("Wait", "g2");
        end.type = CPNode.NODE_TYPE_ACTIVITY;
        // This is a distinct Calendar object made after due, so picking the last node of the path
        // would fail the identity check below.
        end.dueDate = Calendar.getInstance();
        nodes.put("g1", review);
        nodes.put("g2", end);
        // assertSame requires the very Calendar stored on the Review node, not a copy or an equal
        // value.
        assertSame(due, new CPPathData(new ArrayList<String>(Arrays.asList("g1", "g2")), nodes).getProjectedDueDate());
        // The expected path joins application, version and rule name, each after a slash; the
        // fourth, null argument does not show up in it.
        assertEquals("/app/1.0/rules", new ILOGRulesetData("app", "1.0", "rules", null).getRulePath());
    }

    @Test
    public void documentDataGoesToAndFromFiles() throws Exception {
        File in = tmp.newFile("in.txt");
        Files.write(in.toPath(), "hello".getBytes("UTF-8"));
        Document document = new Document();
        document.setFileName(in.getPath());
        // The bytes are read from the path given to setFileName, so that name has to be set first.
        document.loadFileData();
        assertEquals("hello", new String(document.getDocumentData(), "UTF-8"));
        // The full path was set, but after loading only the bare name "in.txt" is read back.
        assertEquals("in.txt", document.getFileName());
        // out.txt is not created beforehand; writeDataToFile is expected to create it with the
        // loaded bytes.
        File out = new File(tmp.getRoot(), "out.txt");
        document.writeDataToFile(out.getPath());
        assertEquals("hello", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    }

    @Test
    public void wsdlDataListsServicesAndTypesAndFindsReferences() {
        String ns = "http://example.com/orders";
        QName string = new QName("http://www.w3.org/2001/XMLSchema", "string");
        TWTypeData item = new TWTypeData(new QName(ns, "Item"), null, false, null,
                Collections.singletonList(new TWTypePropertyData("sku", string)));
        // ArrayOfItem has no properties of its own; its fourth constructor argument names Item.
        TWTypeData items = new TWTypeData(new QName(ns, "ArrayOfItem"), null, false, new QName(ns, "Item"),
                Collections.<TWTypePropertyData>emptyList());
        // Order is the only type with an element name (lowercase "order"), given as the second
        // argument.
        TWTypeData order = new TWTypeData(new QName(ns, "Order"), new QName(ns, "order"), false, null,
                Arrays.asList(new TWTypePropertyData("id", string), new TWTypePropertyData("items", new QName(ns, "ArrayOfItem"))));
        TWWSDLData wsdl = new TWWSDLData();
        wsdl.setTargetNamespace(ns);
        wsdl.addService(new TWServiceData(new QName(ns, "OrderService")));
        wsdl.addXSDType(item);
        wsdl.addXSDType(items);
        wsdl.addXSDType(order);

        // The lookup is by element name, so it has to find Order through its "order" element and
        // not through its type name.
        assertSame(order, wsdl.getXSDElementType(new QName(ns, "order")));
        // The queried namespace differs from the service's own, yet a match is still expected.
        assertNotNull(wsdl.getServiceByName(new QName("other", "OrderService")));
        // Order reaches Item only indirectly: its items property has type ArrayOfItem, which names
        // Item. Item's single string property refers to nothing, so the reverse check is false.
        assertTrue(wsdl.isTypeReferenced(order.getName(), item.getName()));
        assertFalse(wsdl.isTypeReferenced(item.getName(), order.getName()));

        Element xml = wsdl.toXMLElement();
        assertEquals("TWWSDLData", xml.getName());
        assertEquals(ns, xml.getAttributeValue("targetNamespace"));
        // QName.toString gives the "{namespace}local" form, which is the form expected in the name
        // attribute.
        assertEquals("{" + ns + "}OrderService", xml.getChild("TWServiceData").getAttributeValue("name"));
        // There is one TWTypeData child for each of the three types added.
        assertEquals(3, xml.getChildren("TWTypeData").size());
        assertTrue(wsdl.toString().contains("ArrayOfItem"));
    }

    @Test
    public void deploymentPackageIsNamedAfterItsSnapshotAndServer() throws Exception {
        // Creates the project context that the snapshot and server factories create and save into.
        TestRepository.newProjectContext();
        Snapshot snapshot = SnapshotFactory.getInstance().create();
        snapshot.setName("v1");
        SnapshotFactory.getInstance().save(snapshot);
        Server server = ServerFactory.getInstance().create();
        server.setName("Dev");
        ServerFactory.getInstance().save(server);
        DeploymentPackageData data = new DeploymentPackageData(new byte[3], server.getId(), snapshot.getId());
        // The file name is the snapshot name followed directly by the server name and ".zip": "v1"
        // + "Dev" gives "v1Dev.zip". The length is the size of the 3-byte array.
        assertEquals("v1Dev.zip", data.generateFileName());
        assertEquals(3, data.getLength());
    }
}
