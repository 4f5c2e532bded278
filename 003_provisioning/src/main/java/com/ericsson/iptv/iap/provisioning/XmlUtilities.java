package com.ericsson.iptv.iap.provisioning;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// Checkstyle: Class data abstraction coupling
@SuppressWarnings("PMD.ExcessiveImports")
public class XmlUtilities {
    
    /**
     * Parses a string to a DOM document.
     * @param xml the string to parse
     * @param log used for logging errors
     * @return the DOM document parsed from xml
     */
    public static Document stringToDom(final String xml, final Log log) {
        // Parses with a new factory on every call, so it is not shared between threads.
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();         
            // Namespace awareness is needed for XPath expressions that use prefixes to match.
            factory.setNamespaceAware(true);
            // Reject DOCTYPE declarations to prevent external entity resolution
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Every failure below is logged and rethrown unchecked, so callers never get null
            // back.
            final DocumentBuilder db = factory.newDocumentBuilder();
            return db.parse(new InputSource(new StringReader(xml)));
        } catch (final ParserConfigurationException e) {
            final String msg = "Could not create a DocmentBuilder";
            if (log.isErrorEnabled()) {
                log.error(msg, e);
            }
            throw new RuntimeException(msg, e);
        } catch (final SAXException sxe) {
            // Error generated during parsing
            final Exception x = sxe.getException() != null ? sxe.getException() : sxe;
            // The full input XML goes into the message and the log, so large documents make large
            // log entries.
            final String msg = new StringBuilder("Could not parse xml[")
                .append(xml)
                .append("] to a DOM document").toString();
            if (log.isErrorEnabled()) {
                log.error(msg, x);
            }
            throw new RuntimeException(msg, sxe);
        } catch (final IOException e) {
            final String msg = new StringBuilder("Failure to read xml[")
                .append(xml)
                .append("] when parsing to a DOM document").toString();
            if (log.isErrorEnabled()) {
                log.error(msg, e);
            }
            throw new RuntimeException(msg, e);
        }
    }

    /**
     * Evaluates a boolean XPath statement, e.g. whether a node maps to deleteAttribute="true".
     * 
     * @param xPath      the XPath evaluator
     * @param statement the XPath statement to compile.
     * @param doc       the XML document to use when evaluating the the compiled 
     *                  expression
     * @param log       used for logging errors
     * @return the value of the given XPath statement         
     */
    public static boolean checkDeleteAttribute(final XPath xPath, 
                                               final String statement, 
                                               final Document doc,
                                               final Log log) {
        // The statement is compiled on every call; compile and evaluate errors become
        // RuntimeException.
        final XPathExpression xPathExpression = compileXPath(xPath, statement, log);
        // An XPath boolean is true when a node-set is non-empty, so an expression that matches no
        // node yields false rather than an error.
        return (Boolean) evaluateXpathExpression(xPathExpression,
                                                 doc,
                                                 XPathConstants.BOOLEAN,
                                                 log);
    }
    
    /**
     * Retrieve a node element.
     * @param xPath     the XPath evaluator
     * @param statement the XPath statement to compile.
     * @param doc       the XML document to use when evaluating the the compiled expression
     * @param log       used for logging errors
     * @return          the node of the given XPath statement
     */
    public static Node checkElementNode(final XPath xPath, 
                                        final String statement, 
                                        final Document doc,
                                        final Log log) {
        final XPathExpression xPathExpression = compileXPath(xPath, statement, log);
        // Returns the first matching node in document order, or null when nothing matches.
        return (Node) evaluateXpathExpression(xPathExpression,
                                              doc,
                                              XPathConstants.NODE,
                                              log);
    }

    /**
     * Check node elements based on XPath.
     * @param statement the XPath statement to compile.
     * @param doc       the XML document to use when evaluating the the compiled expression
     * @param log       used for logging errors
     * @return          a set of nodes that match the node pattern
     */
    public static NodeList checkNodeElements(final String statement, 
                                             final Document doc,
                                             final Log log) {
        // Unlike the other helpers, this builds its own XPath evaluator.
        final XPath xPath = XPathFactory.newInstance().newXPath();
        final XPathExpression xPathExpression = compileXPath(xPath, statement, log);
        return (NodeList) evaluateXpathExpression(xPathExpression,
                                                  doc,
                                                  XPathConstants.NODESET,
                                                  log);
    }
    
    private static XPathExpression compileXPath(final XPath xPath,
                                                final String statement,
                                                final Log log) {
        try {         
            return xPath.compile(statement);
        } catch (final XPathExpressionException e) {
            final String msg = new StringBuilder("Failure to compile xpath[")
                .append(xPath)
                .append("] using statement[")
                .append(statement)
                .append("]").toString();
            if (log.isErrorEnabled()) {
                log.error(msg, e);
            }
            throw new RuntimeException(msg, e);
        }        
    }
    
    private static Object evaluateXpathExpression(final XPathExpression xPathExpression,
                                                  final Document doc,
                                                  final QName qName,
                                                  final Log log) {
        try {
            // The qName picks the result type, and callers cast to match: BOOLEAN to Boolean, NODE
            // to Node, NODESET to NodeList.
            return xPathExpression.evaluate(doc, qName);
        } catch (final XPathExpressionException e) {
            final String msg = new StringBuilder("Failure to evaluate document[")
                .append(doc)
                .append("] using xpathExpression[")
                .append(xPathExpression)
                .append("]").toString();
            if (log.isErrorEnabled()) {
                log.error(msg, e);
            }
            throw new RuntimeException(msg, e);
        }
    }
}
