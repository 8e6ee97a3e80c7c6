/*
 * Static pass-throughs that return a Guava Network's successor or predecessor nodes of a given
 * node, typed as Iterable.
 */
package app.graph;

import com.google.common.graph.Network;

public abstract class NetworkNeighbors {
  public static <N, E> Iterable<N> successors(Network<N, E> graph, N node) {
    return graph.successors(node);
  }

  public static <N, E> Iterable<N> predecessors(Network<N, E> graph, N node) {
    return graph.predecessors(node);
  }
}
