/*
 * Checks the XmlUtilities parsing and XPath helpers on a three-service document, and that
 * malformed XML, a DOCTYPE and a bad XPath each come back as RuntimeException.
 */
package com.ericsson.iptv.iap.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.junit.Test;
import org.w3c.dom.Document;

public class XmlUtilitiesTest {

    private static final Log LOG = LogFactory.getLog(XmlUtilitiesTest.class);

    private static final String SERVICE_DATA = "<serviceData><service name=\"vod\" deleteAttribute=\"true\"/>"
        + "<service name=\"epg\"/><service name=\"pvr\"/></serviceData>";

    @Test
    public void checksServiceDataWithXPath() {
        Document doc = XmlUtilities.stringToDom(SERVICE_DATA, LOG);
        XPath xPath = XPathFactory.newInstance().newXPath();
        // The expression itself compares the attribute to true; vod has it, while epg lacks the
        // attribute so the comparison is false.
        assertTrue(XmlUtilities.checkDeleteAttribute(xPath, "//service[@name='vod']/@deleteAttribute='true'", doc, LOG));
        assertFalse(XmlUtilities.checkDeleteAttribute(xPath, "//service[@name='epg']/@deleteAttribute='true'", doc, LOG));
        // //service[2] selects the second service, epg; a path with no match gives null rather
        // than throwing.
        assertEquals("epg", XmlUtilities.checkElementNode(xPath, "//service[2]", doc, LOG).getAttributes().getNamedItem("name").getNodeValue());
        assertNull(XmlUtilities.checkElementNode(xPath, "//missing", doc, LOG));
        // Takes no XPath argument and returns all three service nodes.
        assertEquals(3, XmlUtilities.checkNodeElements("/serviceData/service", doc, LOG).getLength());
    }

    @Test(expected = RuntimeException.class)
    public void malformedXmlIsRethrownUnchecked() {
        XmlUtilities.stringToDom("<serviceData><service></serviceData>", LOG);
    }

    @Test(expected = RuntimeException.class)
    public void doctypeIsRefused() {
        // Parsing is expected to fail on the DOCTYPE rather than resolve the external entity it
        // declares.
        XmlUtilities.stringToDom("<!DOCTYPE x [<!ENTITY e SYSTEM \"file:///etc/passwd\">]><x>&e;</x>", LOG);
    }

    @Test(expected = RuntimeException.class)
    public void badXPathIsRethrownUnchecked() {
        // The predicate is left unclosed, so compiling the XPath fails.
        XmlUtilities.checkNodeElements("//service[", XmlUtilities.stringToDom(SERVICE_DATA, LOG), LOG);
    }
}
