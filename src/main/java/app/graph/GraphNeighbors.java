/*
 * Static pass-throughs that return a Guava Graph's successors or predecessors of a node as an
 * Iterable.
 */
package app.graph;

import com.google.common.graph.Graph;

public abstract class GraphNeighbors {
  public static <N> Iterable<N> successors(Graph<N> graph, N node) {
    return graph.successors(node);
  }

  public static <N> Iterable<N> predecessors(Graph<N> graph, N node) {
    return graph.predecessors(node);
  }
}
