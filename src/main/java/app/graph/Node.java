/*
 * Declares a graph element with a name, whose reconcile method takes two lists of nodes.
 */
package app.graph;

import java.util.List;

public interface Node {

    String getName();

    void reconcile(List<Node> left, List<Node> right);
}
