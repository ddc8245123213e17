/*
 * Joins Named and Node into one type and adds no members of its own.
 */
package app.graph;

import app.core.engine.shared.Named;

public interface NodeGraph extends Named, Node {}
