/*
 * Static pass-throughs that return a Guava ValueGraph's successors or predecessors of a node,
 * exposed only as an Iterable.
 */
package app.graph;

import com.google.common.graph.ValueGraph;

public abstract class ValueGraphNeighbors {
  public static <N, V> Iterable<N> successors(ValueGraph<N, V> graph, N node) {
    return graph.successors(node);
  }

  public static <N, V> Iterable<N> predecessors(ValueGraph<N, V> graph, N node) {
    return graph.predecessors(node);
  }
}
