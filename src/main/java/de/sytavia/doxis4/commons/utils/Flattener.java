package de.sytavia.doxis4.commons.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Utility class for converting tree structure in a 'flat' List and convert it back. 
 * This is helpful to serialize tree structures where a parentId has to be used, because 
 * this is not possible if there is circular references in the tree structure (as it is ofte in for DBOs)
 * <p><b>Note</b><li>The root node (first argument of flatten) must have parentIndex -1
 * <li>dto must have an unique Id
 * </p
 */
public class Flattener {

  private Flattener () {
    throw new IllegalStateException("Utility class");
  }

  /**
    * Flatten a passed tree into an arraylist.
    * The parent index in each converted object has to point to the position in the arraylist, at which its ancestor can be found.
    * Zero indexed list, -1 for root element
    * 
    * @param tree          The tree to be flattened
    * @param converter     Converter function to map from DBO to DTO. The function should: 
    *                      <li>First param is the DBO 
    *                      <li>Second param is the parent index (filled in by the flattener)
    * @param childrenRetriever the getter / retriever to receive children of a tree node
    * @param flat          Current version of the result, the flattened nodes are appended to it
    */
  public static <T,R> void flatten ( T tree, BiFunction<T,Integer,R> converter, Function<T,Collection<T>> childrenRetriever, List<R> flat ) {
    if ( null == tree ) return;
    flattenInternal( flat, -1, tree, converter, childrenRetriever );
  }


  private static <T,R> void flattenInternal ( List<R> result, int parentIdx, T tree, BiFunction<T,Integer,R> converter, Function<T,Collection<T>> childrenRetriever ) {
    R dto = converter.apply( tree, parentIdx );
    result.add( dto );
    int myIdx = result.size()-1;
    for ( T t : childrenRetriever.apply( tree )) {
      flattenInternal( result, myIdx, t, converter, childrenRetriever );
    }
  }


  /**
    * Unflatten a passed arrayList back to a tree.
    * If the trees nodes have an unique ID, the unflatten can easily be achived  through checking which element in the list has an
    * id equal to the parentIdx found (see converter function below).
    * The parent index in each converted object has to point to the position in the arraylist, at which its ancestor can be found.
    * Zero indexed list, -1 for root element
    * 
    * @param flat   The flat result as produced by {@link Flattener#flatten(Object, BiFunction, Function, List)}
    * @param converter helper function to convert a R with a list of T elements into T element. BiFunction takes two arguments:
    *                   1.a serialized tree (R) 2. a list of children T to be used in the DBO (may be maintained in an internal map)
    * @param parentIndexFinder this helper function is called to determine the index of the parent element for a given R
    */
  public static <T,R> T unflatten ( List<R> flat, BiFunction<R, List<T>,T> converter, Function<R,Integer> parentIndexFinder ) {

    if ( null == flat ) return null;

    T result = null;
    Map<Integer, List<T>>childrenMap = new HashMap<>();

    int index;
    Integer parentIdx;
    R element;
    T tree;
    ListIterator<R>li = flat.listIterator( flat.size() );
    while ( li.hasPrevious() ) {
      index = li.previousIndex();
      element = li.previous();
      tree = converter.apply( element, childrenMap.get( index ));
      parentIdx = parentIndexFinder.apply( element );
      if ( null == parentIdx ) throw new UnflattenDataCorruptException( "Failed to determine parent index: " + element.toString() );
      if ( -1 == parentIdx ) result = tree; // root
      else {
        final List<T> children = childrenMap.computeIfAbsent( parentIdx, k -> new LinkedList<>() );
        children.add( 0,tree );
      }
    }

    return result;

  }

  public static class UnflattenDataCorruptException extends RuntimeException {
    private UnflattenDataCorruptException(String message) {
      super(message);
    }
  }

}
