/*
 * Declares access to configuration nodes addressed by path and read at a time window, plus batched
 * writes keyed by Operation, change checks between versions and table cleanup. Extending
 * StorageProxy adds getVersion(long), which the proxy from MultiVersionManager.createRemote calls
 * on the remote lookup.
 */
package com.ericsson.iptv.iap.config.dm;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.PersistenceException;

public interface ConfigDm extends StorageProxy {
    public abstract Node fetchNode(String path, long timewindow);

    public abstract List<Node> fetchNodesInNode(String path, long timewindow);

    public abstract List<String> fetchNodeNamesInNode(String path, long timewindow);

    /**
     * Each Operation key maps to the nodes it applies to, and a failure is declared as
     * PersistenceException.
     */
    public abstract void execute(Map<Operation, List<Node>> operationMap, String flowId,
            long executeFromAbsoluteMs) throws PersistenceException;

    public abstract List<Node> fetchNodesInNode(String path, int nodeDepth, long timewindow);

    public abstract boolean hasDataChanged(long fromVersion, long toVersion);

    public abstract Set<String> changedPackages(long fromTime, long toTime);
    
    public abstract void cleanConfigTables(long cleanThreshold);

    public abstract List<String> findAllChildNodes(String path, long timewindow);
    
    public abstract List<String> findAllNodeNames(long timewindow);
}
