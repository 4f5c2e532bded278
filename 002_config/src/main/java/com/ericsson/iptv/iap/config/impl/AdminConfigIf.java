/*
 * Contract for reading configuration node schemas and nodes as of a given time stamp, and for
 * applying a batch of changes grouped by Operation on behalf of a user and session. Applying
 * changes may fail with a PersistenceException.
 */
package com.ericsson.iptv.iap.config.impl;

import com.ericsson.iptv.iap.config.dm.Node;
import com.ericsson.iptv.iap.config.dm.Operation;

import java.util.List;
import java.util.Map;

import javax.persistence.PersistenceException;

public interface AdminConfigIf {
	public static final String NAME = "ConfigHandlerSlsb";
 
	public List<NodeSchemaImpl> fetchNodeSchemas();	
	public Node fetchNode(String nodeName, long timeStamp);
	public List<Node> fetchNodesInNode(String parentSchemaName, long timeStamp);
	public List<String> fetchNodeNamesInNode(String parentSchemaName, long timeStamp);
	public void execute(Map<Operation, List<Node>> operations, String userName, long sessionId) throws PersistenceException;
	public List<Node> fetchNodesInNode(String schemaName,
			int skipRows, long timeStamp);
 
}
