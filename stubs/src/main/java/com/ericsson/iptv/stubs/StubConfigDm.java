package com.ericsson.iptv.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ericsson.iptv.iap.config.dm.ConfigDmRemoteIf;
import com.ericsson.iptv.iap.config.dm.Node;
import com.ericsson.iptv.iap.config.dm.Operation;
import com.ericsson.iptv.iap.config.dm.Property;
import com.ericsson.iptv.iap.config.dm.Version;

/**
 * Stand-in for the remote config store: the nodes are read once from the data file config.txt
 * (node name, property name, value) and answered from memory. The data never changes, so every
 * version has the same last change.
 */
public class StubConfigDm implements ConfigDmRemoteIf {

	private final long loaded = System.currentTimeMillis();
	private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();

	public StubConfigDm() {
		for (String[] record : DataFile.read("config.txt")) {
			Node node = nodes.get(record[0]);
			if (node == null) {
				node = new Node(record[0]);
				node.setLastUpdated(loaded);
				nodes.put(record[0], node);
			}
			node.addProperty(new Property(record[1], record.length > 2 ? record[2] : ""));
		}
	}

	@Override
	public Version getVersion(long time) {
		return Version.create(loaded, time);
	}

	@Override
	public Node fetchNode(String path, long timewindow) {
		return nodes.get(path);
	}

	@Override
	public List<Node> fetchNodesInNode(String path, long timewindow) {
		List<Node> children = new ArrayList<Node>();
		for (Node node : nodes.values()) {
			String name = node.getNodeName();
			if (name.startsWith(path + ".") && name.indexOf('.', path.length() + 1) < 0) {
				children.add(node);
			}
		}
		return children;
	}

	@Override
	public List<String> fetchNodeNamesInNode(String path, long timewindow) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void execute(Map<Operation, List<Node>> operationMap, String flowId, long executeFromAbsoluteMs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Node> fetchNodesInNode(String path, int nodeDepth, long timewindow) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasDataChanged(long fromVersion, long toVersion) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<String> changedPackages(long fromTime, long toTime) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void cleanConfigTables(long cleanThreshold) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<String> findAllChildNodes(String path, long timewindow) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<String> findAllNodeNames(long timewindow) {
		throw new UnsupportedOperationException();
	}
}
